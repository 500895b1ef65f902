/*
 * Publishes a buyer show end to end through the form's checks and helper screens. From the feed,
 * once addNumTv shows "2", the title button's intent builds ShareAddActivity. The form must refuse
 * a short text and stay open, and its emoji grid inserts "[微笑]". Three JPEGs come back from the
 * album through SelectionManager's static lists. Two goods come from the bought-goods screen and
 * the search screen. Confirming must finish with RESULT_OK and point "10". The first backend show
 * must then hold the text, three gallery entries and goods 102 and 103 in that order.
 */
package com.renveto.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.elsanex.app.android.R;
import com.google.gson.JsonObject;
import com.renveto.testsupport.TestServers;
import com.renveto.ui.find.share.ShareAddActivity;
import com.renveto.ui.find.share.ShareAtGoodsActivity;
import com.renveto.ui.find.share.ShareAtSearchActivity;
import com.renveto.ui.find.share.ShareListActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.backend.Store;
import telvovio.view.album.BucketActivity;
import telvovio.view.album.SelectionManager;

/** Publishing a buyer show: text (10+ chars, emoji keyboard), album photos, bought goods, upload, show_on. */
@RunWith(RobolectricTestRunner.class)
public class ShareAddTest {

    @Before
    public void setUp() {
        TestServers.reset();
        TestServers.login();
        // Reports external storage as mounted, so any storage-state check on the photo path sees
        // it available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Writes a solid 40 by 40 bitmap of the given color as a quality-90 JPEG into the cache dir.
     * It returns the absolute path, which is the form the album's selected paths take.
     */
    private static String photo(Activity a, String name, int color) throws Exception {
        File f = new File(a.getCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getAbsolutePath();
    }

    @Test
    public void publishesWithPhotosAndGoods() throws Exception {
        // the feed's "发布" asks show_before and opens the form with the reserved show id
        ShareListActivity list = Robolectric.buildActivity(ShareListActivity.class).setup().get();
        TestServers.await(() -> ((android.widget.TextView) list.findViewById(R.id.addNumTv)).getText().toString().equals("2"));
        list.findViewById(R.id.titleRightLL).performClick();
        Intent form = Ui.started(list);
        ActivityController<ShareAddActivity> c = Robolectric.buildActivity(ShareAddActivity.class, form).setup();
        ShareAddActivity a = c.get();

        EditText text = a.findViewById(R.id.feedbookEt);
        text.setText("太短了");
        a.findViewById(R.id.confirmTv).performClick();
        Ui.confirm(""); // the too-short alert; nothing is sent
        // "太短了" is three characters, under the ten the form asks for, so the activity must still
        // be open.
        assertEquals(false, a.isFinishing());

        // the emoji keyboard types into the text
        a.findViewById(R.id.emotion_button).performClick();
        Ui.relayout(Ui.root(a));
        GridView emoji = (GridView) ((androidx.viewpager.widget.ViewPager) a.findViewById(R.id.vp_emotionview_layout)).getChildAt(0);
        // Position 0 is the first emoji of the grid on the pager's first page; its code "[微笑]"
        // must appear in the text.
        emoji.performItemClick(null, 0, 0);
        assertTrue(text.getText().toString().contains("[微笑]"));
        // Replaced with a text long enough to pass. It ends in the emoji code, so the stored
        // content must keep the code as plain text.
        text.setText("米很香，煮粥特别好喝，推荐大家[微笑]");

        // three photos from the album
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        GridView photos = a.findViewById(R.id.imageGv);
        Ui.relayout(Ui.root(a));
        // The first cell's icon opens a chooser, and item 1 of that dialog must lead to
        // BucketActivity.
        photos.getChildAt(0).findViewById(R.id.icon).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent album = Ui.started(a);
        assertEquals(BucketActivity.class.getName(), album.getComponent().getClassName());
        // The album's limit and picks are static fields. The test fills selectedPaths itself
        // instead of driving BucketActivity.
        assertEquals(9, SelectionManager.maxSelection);
        SelectionManager.selectedPaths.add(photo(a, "p1.jpg", 0xFFFF0000));
        SelectionManager.selectedPaths.add(photo(a, "p2.jpg", 0xFF00FF00));
        SelectionManager.selectedPaths.add(photo(a, "p3.jpg", 0xFF0000FF));
        // The result carries no intent data; the three paths are held only in
        // SelectionManager.selectedPaths.
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, null);
        TestServers.await(() -> photos.getAdapter().getCount() == 4);

        // goods bought before
        a.findViewById(R.id.addLL).performClick();
        ShareAtGoodsActivity goods = Robolectric.buildActivity(ShareAtGoodsActivity.class, Ui.started(a)).setup().get();
        Ui.click(Ui.root(goods), "高山绿茶");
        goods.findViewById(R.id.confirmTv).performClick();
        assertTrue(goods.isFinishing());
        // goods searched for (the user is white-listed)
        a.findViewById(R.id.addLL2).performClick();
        ShareAtSearchActivity search = Robolectric.buildActivity(ShareAtSearchActivity.class, Ui.started(a)).setup().get();
        ((EditText) search.findViewById(R.id.searchEt)).setText("蜂蜜");
        search.findViewById(R.id.titleRightTv).performClick();
        Ui.click(search.findViewById(R.id.ptrGv), "手工蜂蜜");
        search.findViewById(R.id.confirmTv).performClick();
        // The pickers are built on their own and hand no result to the form. The form is paused
        // and resumed before its goods list is read, which must then have two rows.
        c.pause().resume();
        assertEquals(2, ((ListView) a.findViewById(R.id.listview)).getAdapter().getCount());

        a.findViewById(R.id.confirmTv).performClick();
        TestServers.await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("10", shadowOf(a).getResultIntent().getStringExtra("point"));
        // get(0) is read, so the new show must sit at the head of the findim Shows list.
        JsonObject show = TestServers.backend().store().list("findim", "Shows").get(0);
        assertEquals("米很香，煮粥特别好喝，推荐大家[微笑]", Store.str(show, "Content"));
        assertEquals(3, show.getAsJsonArray("Gallery").size());
        // Compared as a JSON string, so order and quoting both count: 102 from the bought-goods
        // pick comes before 103 from the search.
        assertEquals("[\"102\",\"103\"]", show.getAsJsonArray("Goods").toString());
    }
}
