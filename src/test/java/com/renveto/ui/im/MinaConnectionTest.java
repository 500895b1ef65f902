/*
 * Robolectric tests of MinaService's handling of incoming chat messages and of a dropped
 * connection. setUp resets the servers, logs user 1 in and connects before each test; tearDown
 * destroys the service. With no running task recorded, a message produces a notification that
 * opens MainActivity with "t" = "t_kefu", and MainActivity goes on to IMKeFuActivity. With
 * MainActivity recorded as the top task, a message starts ToKefuDialogActivity instead. Each
 * message raises SessionManager's unread count by one. After the server resets, the service must
 * reconnect and log in again.
 */
package com.renveto.ui.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.renveto.ToKefuDialogActivity;
import com.renveto.testsupport.TestServers;
import com.renveto.ui.MainActivity;
import com.renveto.ui.im.mina.MinaService;
import com.renveto.ui.im.mina.SessionManager;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import stubs.chat.ChatAgent;

/** The background chat connection: login, new messages alert and count, reconnect. */
@RunWith(RobolectricTestRunner.class)
public class MinaConnectionTest {
    private ServiceController<MinaService> service;

    @Before
    public void setUp() {
        Chat.login();
        service = Chat.connect();
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    @Test
    public void alertsCountsAndReconnects() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        try (ChatAgent agent = Chat.agent()) {
            // app in the background: a notification that opens the chat through the main screen
            agent.sendText("1", "您好，您的订单已发货");
            // No running task is set at this point, so the service treats the app as in the
            // background and posts a notification.
            TestServers.await(() -> shadowOf(nm).getAllNotifications().size() == 1);
            assertEquals(1, SessionManager.getInstance().getUnreadCount());
            Notification n = shadowOf(nm).getAllNotifications().get(0);
            Intent open = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
            assertEquals("t_kefu", open.getStringExtra("t"));
            org.robolectric.android.controller.ActivityController<MainActivity> screen =
                    Robolectric.buildActivity(MainActivity.class, open).setup();
            MainActivity main = screen.get();
            Intent chat;
            // Consumes the activities MainActivity started, one by one, until the chat screen is
            // reached.
            while ((chat = shadowOf(main).getNextStartedActivity()) != null
                    && !IMKeFuActivity.class.getName().equals(chat.getComponent().getClassName())) {
            }
            assertEquals(IMKeFuActivity.class.getName(), chat.getComponent().getClassName());
            // Ui.close also switches MainActivity's static tab back to home before destroying the
            // screen.
            com.renveto.ui.find.Ui.close(screen);

            // app in the foreground (another screen on top): the popup
            ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
            top.topActivity = new ComponentName(app, MainActivity.class);
            // Recording MainActivity as the top task makes the service treat the app as in the
            // foreground.
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
            // Empties the application's started queue, so the wait below sees only the popup.
            while (shadowOf(app).getNextStartedActivity() != null) {
            }
            agent.sendText("1", "请问还有什么问题吗");
            Intent[] popup = new Intent[1];
            TestServers.await(() -> (popup[0] = shadowOf(app).getNextStartedActivity()) != null);
            assertEquals(ToKefuDialogActivity.class.getName(), popup[0].getComponent().getClassName());
            assertEquals("请问还有什么问题吗", popup[0].getStringExtra("text"));
            // The unread count is now 2, one for each of the two messages.
            assertEquals(2, SessionManager.getInstance().getUnreadCount());
        }

        // the server drops the connection: the service connects and logs in again
        Chat.server().reset();
        // Waits for the drop to be seen first; otherwise the check below could pass on the old
        // session before the reset took effect.
        TestServers.await(() -> !SessionManager.getInstance().isConnected());
        TestServers.await(() -> Chat.server().isOnline("1"));
    }
}
