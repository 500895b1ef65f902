/*
 * Robolectric tests of IMKeFuActivity, the customer-service chat, run against the chat server and
 * a ChatAgent playing the other side. setUp resets the servers and SessionManager and logs user 1
 * in. The first test connects, opens the chat from an order's detail screen, and sends the offered
 * order, a text, an order card and a camera photo. It then receives a reply and checks the
 * screen's message list and the server's history. The second test sends while offline, connects,
 * and resends the failed message. tearDown destroys the screen and the service and clears
 * FileProvider's static root cache.
 */
package com.renveto.ui.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;


import cn.jiguang.imui.commons.models.IMessage;

import com.elsanex.app.android.R;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renveto.testsupport.TestServers;
import com.renveto.ui.find.Ui;
import com.renveto.ui.find.share.ShareAtOrderActivity;
import com.renveto.ui.im.mina.MinaService;
import com.renveto.ui.im.mina.SessionManager;
import com.renveto.ui.my.order.OrderDetailActivity;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.backend.Store;
import stubs.chat.ChatAgent;

/** The customer-service chat screen over the MINA connection. */
@RunWith(RobolectricTestRunner.class)
public class IMKeFuTest {
    /**
     * Null until a test connects; tearDown destroys it only when it was set.
     */
    private ServiceController<MinaService> service;
    private ActivityController<IMKeFuActivity> screen;

    @Before
    public void setUp() {
        Chat.login();
        // Marks external storage as mounted, which the camera step needs before it writes the
        // photo file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() throws Exception {
        if (screen != null) screen.destroy();
        if (service != null) service.destroy();
        // FileProvider (the camera's output Uri) caches its roots, which hold this test's temp dirs
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        // Locks the cache map itself while clearing it, so the clear does not race other users of
        // the map.
        synchronized (cache.get(null)) {
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        }
    }

    /**
     * Position 0 is the newest message: every new sent or received message appears at index 0 in
     * these tests.
     */
    private static IMessage.MessageStatus status(IMKeFuActivity a, int position) {
        return a.adapter.getMessageList().get(position).getMessageStatus();
    }

    private static void send(IMKeFuActivity a, String text) {
        ((EditText) a.findViewById(R.id.inputEt)).setText(text);
        a.findViewById(R.id.emotionSendTv).performClick();
    }

    @Test
    public void historyTextImageOrderAndAgentReplies() throws Exception {
        service = Chat.connect();
        try (ChatAgent agent = Chat.agent()) {
            agent.sendText("1", "欢迎光临");
            // Waits for the server's "200"-type frame, so the welcome text is in history before
            // the chat screen loads it.
            agent.nextOfType("200", 5000);
            // opened from an order's detail, with that order
            OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("id", "9003")).setup().get();
            // Waits for the order number to load, so the chat button sends this order to the chat
            // screen.
            TestServers.await(() -> ((android.widget.TextView) detail.findViewById(R.id.orderIdTv)).getText().toString().endsWith("2026121000002"));
            detail.findViewById(R.id.kefuLL).performClick();
            // Builds the chat from the exact intent the detail screen started, so the order extras
            // come along.
            screen = Robolectric.buildActivity(IMKeFuActivity.class, Ui.started(detail)).setup();
            IMKeFuActivity a = screen.get();

            // history page 1, then the order offered on opening
            TestServers.await(() -> a.adapter.getItemCount() == 1);
            assertEquals("欢迎光临", a.adapter.getMessageList().get(0).getText());
            // Opening the chat must reset the unread count to zero.
            assertEquals(0, SessionManager.getInstance().getUnreadCount());
            Ui.confirm("发送该订单");
            // The confirmed order becomes the second list item; its SEND_SUCCEED status needs the
            // server's reply.
            TestServers.await(() -> a.adapter.getItemCount() == 2 && status(a, 0) == IMessage.MessageStatus.SEND_SUCCEED);
            // The agent receives the order as a "3"-type frame carrying order_sn.
            assertEquals("2026121000002", agent.nextOfType("3", 5000).get("order_sn").getAsString());

            // text: sending, then acknowledged
            send(a, "什么时候发货？");
            // This is checked right after the click, before the server has acknowledged the
            // message.
            assertEquals(IMessage.MessageStatus.SEND_GOING, status(a, 0));
            TestServers.await(() -> status(a, 0) == IMessage.MessageStatus.SEND_SUCCEED);
            assertEquals("什么时候发货？", agent.nextOfType("1", 5000).get("message").getAsString());

            // an order card picked from the user's orders
            a.findViewById(R.id.emotionIv).performClick();
            // The emotion button opens the input panel, and its order entry starts
            // ShareAtOrderActivity.
            Ui.click(Ui.root(a), "订单");
            ShareAtOrderActivity picker = Robolectric.buildActivity(ShareAtOrderActivity.class, Ui.started(a)).setup().get();
            ListView orders = ((PullToRefreshListView) picker.findViewById(R.id.ptrLv)).getRefreshableView();
            TestServers.await(() -> Ui.dataRows(orders) > 0);
            Ui.relayout(Ui.root(picker));
            // The item position is offset by the list's header rows, so the first data row is
            // passed.
            orders.performItemClick(Ui.row(orders, 0), orders.getHeaderViewsCount(), 0);
            Ui.confirm("确定发送该订单");
            TestServers.await(() -> a.adapter.getItemCount() == 4 && status(a, 0) == IMessage.MessageStatus.SEND_SUCCEED);
            assertEquals(IMessage.MessageType.SEND_CUSTOM, a.adapter.getMessageList().get(0).getType());

            // a photo from the camera: the camera permission is asked for first; then uploaded
            // (file_upload) and sent as its URL
            Ui.click(Ui.root(a), "拍照");
            // The first tap only requests the permission; Robolectric also records the request as
            // a started activity, and that activity is consumed on the next line.
            assertEquals(Manifest.permission.CAMERA, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
            shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            Ui.click(Ui.root(a), "拍照");
            // After the grant, the second tap starts the camera intent.
            Intent camera = Ui.started(a);
            // No camera runs, so the test writes a 30x30 JPEG to the file the input layout gave
            // the camera, and then returns RESULT_OK with no data.
            a.chatInputLayout.file.getParentFile().mkdirs();
            Bitmap b = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(a.chatInputLayout.file)) {
                b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
            TestServers.await(() -> a.adapter.getItemCount() == 5 && status(a, 0) == IMessage.MessageStatus.SEND_SUCCEED);
            // After upload the message's media path is the returned URL, which contains "/files/".
            assertTrue(a.adapter.getMessageList().get(0).getMediaFilePath().contains("/files/"));

            // the agent answers
            agent.sendText("1", "今天下午发货");
            TestServers.await(() -> a.adapter.getItemCount() == 6);
            assertEquals(IMessage.MessageType.RECEIVE_TEXT, a.adapter.getMessageList().get(0).getType());
            List<JsonObject> history = Chat.server().history("1");
            // History is kept oldest first: welcome, offered order, text, order card, photo,
            // reply. So index 3 is the order card (type "3") and index 4 is the photo (type "2").
            assertEquals(6, history.size());
            assertEquals("3", Store.str(history.get(3), "type"));
            assertEquals("2", Store.str(history.get(4), "type"));
        }
    }

    @Test
    public void messageSentWhileDisconnectedFailsThenResends() {
        // No service has been started, so the send below fails at once.
        screen = Robolectric.buildActivity(IMKeFuActivity.class).setup();
        IMKeFuActivity a = screen.get();
        send(a, "有人吗");
        assertEquals(IMessage.MessageStatus.SEND_FAILED, status(a, 0));
        // The failed message never reached the server.
        assertTrue(Chat.server().history("1").isEmpty());

        service = Chat.connect();
        TestServers.await(() -> true);
        // Lays the screen out again after connecting, so the resend button of the failed row
        // exists.
        Ui.relayout(Ui.root(a));
        a.findViewById(R.id.aurora_ib_msgitem_resend).performClick();
        Ui.confirm("重发该消息");
        // The resend reuses the failed entry, so the list still has one item, now SEND_SUCCEED.
        TestServers.await(() -> a.adapter.getItemCount() == 1 && status(a, 0) == IMessage.MessageStatus.SEND_SUCCEED);
        assertEquals("有人吗", Store.str(Chat.server().history("1").get(0), "message"));
    }
}
