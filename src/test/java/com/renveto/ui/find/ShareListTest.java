/*
 * Exercises the buyer-show feed against the reset backend. The first page gives ten data rows and
 * a dialog for the seeded unread message, and a pull-up loads the next page to twelve. On the
 * newest show the like count goes from 2 to 3 with "点赞成功", and a second like is turned down with
 * "您已经赞过了". The share button opens a sheet and a photo starts MyPreActivity2 with the show's image
 * URLs. The header's "搜索用户" starts SearchUserActivity, and the author name starts
 * MyShareListActivity for uid "3".
 */
package com.renveto.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elsanex.app.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renveto.testsupport.TestServers;
import com.renveto.ui.find.share.SearchUserActivity;
import com.renveto.ui.find.share.ShareListActivity;
import com.renveto.ui.find.share.my.MyShareListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import telvovio.view.album.MyPreActivity2;

/** The buyer-show feed: `show_list` pages, `show_zan` once, share sheet, photos, user search and author links. */
@RunWith(RobolectricTestRunner.class)
public class ShareListTest {

    @Before
    public void setUp() {
        TestServers.reset();
        TestServers.login();
    }

    /**
     * Guards null because no toast may exist yet when waiting starts. It matches by contains on
     * the latest toast only.
     */
    private static void awaitToast(String text) {
        TestServers.await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(text));
    }

    @Test
    public void feedPagesLikesOnceAndLinks() {
        ShareListActivity a = Robolectric.buildActivity(ShareListActivity.class).setup().get();
        PullToRefreshListView ptr = a.findViewById(R.id.ptrLv);
        ListView list = ptr.getRefreshableView();
        TestServers.await(() -> Ui.dataRows(list) == 10);
        // the show messages found by show_stat
        Ui.dialog("1条新的买家秀消息").dismiss();

        Ui.pullUp(ptr);
        TestServers.await(() -> Ui.dataRows(list) == 12);
        // Back at the top after paging, so row 0 is the newest show again before its likes are
        // read.
        list.setSelection(0);
        Ui.relayout(Ui.root(a));

        // like the newest show, then again
        TextView likes = (TextView) Ui.row(list, 0).findViewById(R.id.tipsTv);
        assertEquals("2人觉得很赞", likes.getText().toString());
        Ui.row(list, 0).findViewById(R.id.likeIv).performClick();
        awaitToast("点赞成功");
        Ui.relayout(Ui.root(a));
        assertEquals("3人觉得很赞", ((TextView) Ui.row(list, 0).findViewById(R.id.tipsTv)).getText().toString());
        // The same row is liked again and must get the refusal toast; the count is not read a
        // second time.
        Ui.row(list, 0).findViewById(R.id.likeIv).performClick();
        awaitToast("您已经赞过了");

        // share: the share sheet
        Ui.row(list, 0).findViewById(R.id.shareIv).performClick();
        Ui.dialog("微信好友").dismiss();

        // a photo opens the viewer, the header the user search, the author their shows
        android.widget.GridView photos = Ui.row(list, 0).findViewById(R.id.gridview);
        // The first child is passed as the clicked view. Position 0 must map to the first URL
        // handed to the viewer.
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        Intent viewer = Ui.started(a);
        assertEquals(MyPreActivity2.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getStringArrayListExtra("urls").get(0).endsWith("show512_0_600x600.png"));
        Ui.click(list, "搜索用户");
        assertEquals(SearchUserActivity.class.getName(), Ui.started(a).getComponent().getClassName());
        Ui.click(Ui.row(list, 0), "阿梅"); // user 3's name from the user record
        Intent author = Ui.started(a);
        assertEquals(MyShareListActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("3", author.getStringExtra("uid"));
    }
}
