/*
 * Drives the share sheet of a goods page and of the invite page through Robolectric against the
 * in-process backend, and checks what each grid cell leaves behind: clipboard text, a toast, a
 * started activity or a closed dialog. setUp resets the backend and logs the seeded user in before
 * every test, so each page loads with a session. sheet opens a goods page, waits for its name and
 * taps the title bar to show the sheet. pick then checks one cell's label and clicks it, and clip
 * reads what the app copied.
 */
package com.renveto.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import app.util.FileUtil;

import com.elsanex.app.android.R;
import com.renveto.AppConfig;
import com.renveto.media.image.WeChatShare;
import com.renveto.share.sina.Share2SinaWeiboActivity;
import com.renveto.testsupport.TestServers;
import com.renveto.ui.find.Ui;
import com.renveto.ui.my.MyShareActivity;
import com.renveto.ui.pro.pro.GoodsDetailActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import x.telvovio.base.WebActivity;

/** The share sheet of the goods page and the invite page, with each of its cells. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Before
    public void setUp() {
        // reset clears the stored cookies, so login has to come after it or the goods page would
        // load without a session.
        TestServers.reset();
        TestServers.login();
    }

    /** The goods page with its share sheet open. */
    static GoodsDetailActivity sheet(String goodsId) {
        // setup() takes the activity through create, start and resume, so its load request for
        // this id is already sent.
        GoodsDetailActivity a = Robolectric.buildActivity(GoodsDetailActivity.class, new Intent().putExtra("id", goodsId)).setup().get();
        TextView name = a.findViewById(R.id.nameTv);
        // The share text is built from the loaded goods, so the sheet is opened only once nameTv
        // is filled; await idles the main looper until then and fails after ten seconds.
        TestServers.await(() -> name.getText().length() > 0);
        // The sheet shows as a dialog, and pick looks for it as the latest dialog.
        a.titleBar.rightTextView.performClick();
        return a;
    }

    static void pick(int cell) {
        // Only the newest dialog is searched, so pick must directly follow the click that opened
        // the sheet; a second pick needs the sheet reopened first.
        GridView g = ShadowDialog.getLatestDialog().findViewById(R.id.myGridView);
        TextView label = g.getAdapter().getView(cell, null, g).findViewById(R.id.text);
        // The cell index picks the expected label from this array, so the check covers both the
        // grid's order and which cell gets clicked.
        assertEquals(new String[]{"短信", "微信好友", "朋友圈", "QQ", "QQ空间", "新浪微博"}[cell], label.getText().toString());
        g.performItemClick(null, cell, cell);
        // With a condition that is already true, await still idles the main looper once, so work
        // posted by the click runs before pick returns.
        TestServers.await(() -> true);
    }

    static String clip(Activity a) {
        // This expects a clip to be present, so it is called only after a cell that copies text.
        return a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void smsCopiesTheShareText() {
        GoodsDetailActivity a = sheet("102");
        pick(0);
        // The copied text is the goods name followed directly by the backend's base URL and the
        // page path, with no separator.
        assertEquals("明前高山绿茶" + TestServers.backend().baseUrl() + "/page/goods_102", clip(a));
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatFriendAndMomentsWithoutWeChat() {
        GoodsDetailActivity a = sheet("102");
        Ui.drain(a);
        pick(1);
        // the thumbnail is fetched, then the real WeChat SDK finds no WeChat and sends nothing
        TestServers.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The SDK object itself is asked, which confirms that the environment has no WeChat.
        assertFalse(WeChatShare.wxApi.isWXAppInstalled());
        // The first pick closed the sheet, so it is opened again for the Moments cell.
        a.titleBar.rightTextView.performClick();
        pick(2);
        TestServers.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Neither WeChat cell started an activity.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void qqAndQzoneReportToTheShareListener() {
        GoodsDetailActivity a = sheet("102");
        pick(3);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast()); // no QQ client
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Once a package with the QQ client's name is registered, the Qzone pick below starts an
        // activity for result instead of failing.
        shadowOf(a.getPackageManager()).installPackage(qq);
        a.titleBar.rightTextView.performClick();
        pick(4);
        Intent toQq = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(1, toQq.getIntExtra("cflag", 0));
        // RESULT_OK is returned for that same intent, so it reaches the goods page's
        // onActivityResult and the success toast follows.
        shadowOf(a).receiveResult(toQq, Activity.RESULT_OK, new Intent());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weiboOpensThePostScreen() {
        GoodsDetailActivity a = sheet("102");
        Ui.drain(a);
        pick(5);
        Intent i = Ui.started(a);
        // The Weibo screen is built from the intent the goods page started, so it gets the same
        // extras.
        Share2SinaWeiboActivity w = Robolectric.buildActivity(Share2SinaWeiboActivity.class, i).setup().get();
        TextView text = w.findViewById(R.id.titleEt);
        // The editable text comes prefilled and ends with the goods page path.
        assertTrue(text.getText().toString().endsWith("/page/goods_102"));
        w.findViewById(R.id.confirmBt).performClick();
        TestServers.await(() -> "网络不可用".equals(ShadowToast.getTextOfLatestToast())); // Weibo is out of reach
    }

    @Test
    public void momentsImagesSavedThenTipAndTutorial() {
        GoodsDetailActivity a = sheet("101");
        Ui.drain(a);
        pick(2);
        // The Moments cell opens a further dialog, and its button to share all images is found by
        // text inside that dialog's window.
        Ui.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享全部图片");
        Dialog tip = Ui.dialog("图片已保存到相册");
        // The images go to the Download folder on the external storage that DeviceApplication
        // mounts for each test.
        File[] saved = FileUtil.getSubDir("Download").listFiles();
        assertEquals(2, saved.length);
        assertTrue(saved[0].length() > 0 && saved[1].length() > 0);
        // Each saved image is also added to MediaStore, so the gallery count matches the file
        // count; try-with-resources closes the cursor.
        try (Cursor gallery = a.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(2, gallery.getCount());
        }

        Ui.click(tip.getWindow().getDecorView(), "如何快速转发买家秀至朋友圈");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, Ui.started(a)).setup().get();
        // The tutorial link loads the URL configured in AppConfig in WebActivity's WebView.
        assertEquals(AppConfig.wxTutorialUrl, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(Ui.text(web.titleBar, "如何快速转发买家秀至朋友圈") != null);

        shadowOf(a.getApplication()).checkActivities(true); // as on a device: no WeChat activity to open
        tip.findViewById(R.id.bt_confirm).performClick();
        // With activity checking on, opening WeChat fails and the app answers with this toast.
        assertEquals("请检查您是否安装了微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inviteShareFromTheInvitePage() {
        MyShareActivity a = Robolectric.buildActivity(MyShareActivity.class).setup().get();
        TestServers.await(() -> "RV0001".equals(((TextView) a.findViewById(R.id.codeTv)).getText().toString()));
        a.findViewById(R.id.shareTv).performClick();
        TestServers.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.myGridView) != null);
        pick(0);
        assertEquals("来开一家自己的小店我在这里开店，邀请你一起，邀请码 RV0001" + TestServers.backend().baseUrl() + "/page/reg?code=RV0001", clip(a));
    }
}
