/*
 * Walks user 1's own show list through a like, an edit and the message screen against the reset
 * backend. The list starts with one data row, and liking it must toast "点赞成功". The edit button's
 * intent builds ShareEditActivity, which gets new text and is confirmed. Once it finishes with
 * RESULT_OK, backend show 504 must carry the new content and still list goods 101. The edit result
 * is then fed back to the list, which must show the new text. Finally "消息" opens
 * MyShareMessageActivity, whose list must reach two entries and include a like notice.
 */
package com.renveto.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.elsanex.app.android.R;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renveto.testsupport.TestServers;
import com.renveto.ui.find.share.my.MyShareListActivity;
import com.renveto.ui.find.share.my.MyShareMessageActivity;
import com.renveto.ui.find.share.my.ShareEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Store;

/** My shows: like (once), edit through `show_modify` keeping the goods, and the show messages. */
@RunWith(RobolectricTestRunner.class)
public class MyShowsTest {

    @Before
    public void setUp() {
        TestServers.reset();
        TestServers.login();
    }

    @Test
    public void likeEditAndMessages() {
        // Built from an explicit intent so the uid and uname extras are present from the
        // activity's first create.
        Intent start = new Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), MyShareListActivity.class)
                .putExtra("uid", "1").putExtra("uname", "13800000000");
        MyShareListActivity a = Robolectric.buildActivity(MyShareListActivity.class, start).setup().get();
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.ptrLv)).getRefreshableView();
        TestServers.await(() -> Ui.dataRows(list) == 1);
        assertTrue(Ui.text(Ui.root(a), "我的买家秀") != null);
        Ui.relayout(Ui.root(a));

        Ui.row(list, 0).findViewById(R.id.likeIv).performClick();
        TestServers.await(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));

        Ui.row(list, 0).findViewById(R.id.editIv).performClick();
        Intent editIntent = Ui.started(a);
        ShareEditActivity edit = Robolectric.buildActivity(ShareEditActivity.class, editIntent).setup().get();
        ((EditText) edit.findViewById(R.id.feedbookEt)).setText("二次回购，米还是那么香，好评");
        edit.findViewById(R.id.confirmTv).performClick();
        TestServers.await(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Read back from the backend store, so the check covers what was saved and not only the
        // screen. Goods "101" must survive even though the edit changed only the text.
        JsonObject show = Store.find(TestServers.backend().store().list("findim", "Shows"), "ShowId", "504");
        assertEquals("二次回购，米还是那么香，好评", Store.str(show, "Content"));
        assertEquals("101", show.getAsJsonArray("Goods").get(0).getAsString());
        // Activities built separately by Robolectric do not route results to each other, so the
        // edit's result code and intent are handed to the list by hand.
        shadowOf(a).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        Ui.relayout(Ui.root(a));
        TestServers.await(() -> Ui.text(Ui.root(a), "二次回购") != null);

        Ui.click(Ui.root(a), "消息");
        MyShareMessageActivity messages = Robolectric.buildActivity(MyShareMessageActivity.class, Ui.started(a)).setup().get();
        ListView logs = ((PullToRefreshListView) messages.findViewById(R.id.ptrLv)).getRefreshableView();
        TestServers.await(() -> Ui.dataRows(logs) == 2);
        Ui.relayout(Ui.root(messages));
        assertTrue(Ui.text(Ui.root(messages), "赞了你的买家秀") != null);
    }
}
