/*
 * Checks that the fourth cell of a buyer show's share sheet produces the long image. The feed
 * loads to ten data rows and the message dialog is dismissed. The first row's share button then
 * opens a sheet of four cells whose last one is labelled "长图". Clicking it must start
 * ShareLongImageActivity with four file paths. That activity is then built from the same intent,
 * and its ImageView must end up with a bitmap one screen width wide and four widths tall.
 */
package com.renveto.ui.find;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elsanex.app.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renveto.testsupport.TestServers;
import com.renveto.ui.find.share.ShareListActivity;
import com.renveto.ui.find.share.ShareLongImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The long image from a buyer show's share sheet: the show's photos stacked top to bottom at screen width. */
@RunWith(RobolectricTestRunner.class)
public class LongImageTest {

    @Test
    public void fourthShareCellStacksTheShowsPhotos() {
        TestServers.reset();
        TestServers.login();
        ShareListActivity a = Robolectric.buildActivity(ShareListActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.ptrLv)).getRefreshableView();
        TestServers.await(() -> Ui.dataRows(list) == 10);
        // The feed raises this dialog for the seeded unread message. It is dismissed first so that
        // the sheet opened next is the latest dialog read below.
        Ui.dialog("1条新的买家秀消息").dismiss();
        Ui.relayout(Ui.root(a));
        Ui.row(list, 0).findViewById(R.id.shareIv).performClick();
        GridView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.myGridView);
        assertEquals(4, sheet.getAdapter().getCount());
        TextView label = sheet.getAdapter().getView(3, null, sheet).findViewById(R.id.text);
        assertEquals("长图", label.getText().toString());
        // performItemClick takes view, position and id; the view is null and position 3 is the
        // zero-based fourth cell.
        sheet.performItemClick(null, 3, 3);

        Intent started = Ui.started(a);
        assertEquals(ShareLongImageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(4, started.getStringArrayListExtra("filePaths").size()); // the show's four photos, downloaded
        ShareLongImageActivity l = Robolectric.buildActivity(ShareLongImageActivity.class, started).setup().get();
        ImageView iv = l.findViewById(R.id.iv_long);
        TestServers.await(() -> iv.getDrawable() instanceof BitmapDrawable);
        Bitmap b = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        int w = l.getResources().getDisplayMetrics().widthPixels;
        assertEquals(w, b.getWidth());
        // Each square photo scaled to width w is w tall, so stacking four gives 4 * w; for
        // example, w = 320 gives a height of 1280.
        assertEquals(4 * w, b.getHeight()); // four square photos at full width
    }
}
