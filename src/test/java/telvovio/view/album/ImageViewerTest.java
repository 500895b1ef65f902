/*
 * Opens the photo viewer at position 1 on three image URLs from the test backend, then pages to
 * the last photo. It waits for Universal Image Loader to cache every URL on disk, then
 * long-presses the shown photo and saves it through the confirm dialog.
 */
package telvovio.view.album;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.elsanex.app.android.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renveto.testsupport.TestServers;
import com.renveto.ui.find.Ui;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The image viewer: opens at the given photo, swipes, long press saves the photo to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {

    @Test
    public void swipesAndSaves() {
        // External storage is reported as mounted before the viewer starts, for the save at the
        // end.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        String base = TestServers.backend().baseUrl();
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 1; i <= 3; i++) urls.add(base + "/img/photo" + i + "_300x300.png");
        android.content.Intent intent = new android.content.Intent(ApplicationProvider.getApplicationContext(),
                MyPreActivity2.class).putExtra("urls", urls).putExtra("position", 1);
        MyPreActivity2 a = Robolectric.buildActivity(MyPreActivity2.class, intent).setup().get();
        TextView page = a.findViewById(R.id.textView1);
        MyViewPager pager = a.findViewById(R.id.myImageViewPager);
        // textView2 holds the total, 3, and textView1 the 1-based page, so index 2 reads "3".
        assertEquals("3", ((TextView) a.findViewById(R.id.textView2)).getText().toString());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        TestServers.await(() -> "3".equals(page.getText().toString()));

        for (String url : urls) {
            TestServers.await(() -> {
                File f = ImageLoader.getInstance().getDiskCache().get(url);
                return f != null && f.exists();
            });
        }
        // a long press on the photo (PhotoView's own gesture detector)
        Ui.relayout(Ui.root(a));
        android.widget.ImageView photo = (android.widget.ImageView) pager.getChildAt(0);
        TestServers.await(() -> photo.getDrawable() != null);
        long t = android.os.SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Only ACTION_DOWN is sent; advancing the clock 1500 ms lets the long-press timeout fire.
        TestServers.advance(1500);
        Ui.confirm("保存图片到手机");
        TestServers.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // Only the first four characters of the toast are checked; the text after that prefix is
        // not.
        assertEquals("保存路径", ShadowToast.getTextOfLatestToast().substring(0, 4));
    }
}
