/*
 * Tests the album picker against a ContentProvider registered for the media authority. The
 * picker's MediaStore queries therefore return four JPEG files written to the cache directory:
 * three in the Camera bucket and one in Download. The test walks the chain the app uses: the
 * folder list starts the grid, the grid enforces SelectionManager's limit and starts the preview,
 * and the preview's ok finishes all three screens. The chosen paths are left in SelectionManager's
 * static state.
 */
package telvovio.view.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore.Images;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.elsanex.app.android.R;
import com.renveto.testsupport.TestServers;
import com.renveto.ui.find.Ui;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The album picker: folders from MediaStore, a folder's grid with the selection limit, preview, result. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    /** The device's MediaStore as the host would have it: three photos in two folders, no thumbnails. */
    public static class Media extends ContentProvider {
        /**
         * Static, so setUp can fill it before Robolectric creates the provider. Each row holds id,
         * file path, bucket id and bucket name, in that order.
         */
        static final ArrayList<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            // Thumbnail queries get an empty cursor, so no thumbnail rows come back.
            if (uri.getPath().contains("thumbnails")) return c;
            // Selection, args and order are ignored, so every image query returns all rows.
            for (Object[] r : rows) {
                // Each row is built in the caller's projection order; size is always "100" and any
                // other column is "x".
                Object[] out = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    String col = projection[i];
                    out[i] = col.equals(Images.ImageColumns._ID) ? r[0] : col.equals(Images.ImageColumns.DATA) ? r[1]
                            : col.equals(Images.ImageColumns.BUCKET_ID) ? r[2] : col.equals(Images.ImageColumns.BUCKET_DISPLAY_NAME) ? r[3]
                            : col.equals(Images.ImageColumns.SIZE) ? "100" : "x";
                }
                c.addRow(out);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    private static String photo(String name) throws Exception {
        // Writes a 20×20 JPEG at quality 80 to the cache directory, so each DATA path points at a
        // real, decodable file.
        File f = new File(ApplicationProvider.getApplicationContext().getCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return f.getAbsolutePath();
    }

    @Before
    public void setUp() throws Exception {
        // rows is static and add appends, so it must be emptied here; otherwise an earlier test's
        // photos would repeat.
        Media.rows.clear();
        Media.rows.add(new Object[]{"1", photo("c1.jpg"), "10", "Camera"});
        Media.rows.add(new Object[]{"2", photo("c2.jpg"), "10", "Camera"});
        Media.rows.add(new Object[]{"3", photo("c3.jpg"), "10", "Camera"});
        Media.rows.add(new Object[]{"4", photo("d1.jpg"), "20", "Download"});
        // MediaStore image URIs use the media authority, so registering under it routes the
        // picker's queries here.
        Robolectric.setupContentProvider(Media.class, "media");
        SelectionManager.getSelectedPaths();
    }

    @Test
    public void picksUpToTheLimitAndReturnsThePaths() {
        // SelectionManager's limit is static; setting it to 2 makes the third pick below the one
        // that is refused.
        SelectionManager.setMaxSelection(2);
        BucketActivity bucket = Robolectric.buildActivity(BucketActivity.class).setup().get();
        ListView folders = bucket.findViewById(R.id.listView);
        // Four photos in buckets 10 and 20 give two folders.
        assertEquals(2, folders.getAdapter().getCount());
        Ui.relayout(Ui.root(bucket));
        assertTrue(Ui.text(folders, "Camera") != null);
        // The adapter's order is not assumed; the index of the Camera row is looked up.
        int camera = ((ImageFolder) folders.getAdapter().getItem(0)).name.equals("Camera") ? 0 : 1;
        folders.performItemClick(folders.getChildAt(camera), camera, camera);
        Intent gridIntent = Ui.started(bucket);
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, gridIntent).setup().get();
        GridView cells = grid.findViewById(R.id.gridView);
        Ui.relayout(Ui.root(grid));
        // With the limit at 2, the third click is refused with a toast and the count stays at 2.
        for (int i = 0; i < 3; i++) cells.getChildAt(i).performClick();
        assertEquals("最多选择2张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("2", ((TextView) grid.findViewById(R.id.count)).getText().toString());

        grid.titleBar.rightView.performClick();
        // The title bar's right view starts the preview, which shows the same 2 selected.
        MyPreActivity preview = Robolectric.buildActivity(MyPreActivity.class, Ui.started(grid)).setup().get();
        assertEquals("2", ((TextView) preview.findViewById(R.id.textView2)).getText().toString());
        preview.findViewById(R.id.ok).performClick();
        // Ok finishes the preview, the grid and the folder list, and the folder list returns
        // RESULT_OK.
        assertTrue(bucket.isFinishing() && grid.isFinishing() && preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(bucket).getResultCode());
        ArrayList<String> paths = SelectionManager.getSelectedPaths();
        assertEquals(2, paths.size());
        // The paths are the cache files that photo() wrote.
        assertTrue(paths.get(0).endsWith(".jpg"));
        TestServers.await(() -> true);
    }
}
