package com.renveto.ui.find;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import com.elsanex.app.android.R;
import com.renveto.ui.find.share.ShareLongImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.renveto.testsupport.TestServers;

/** The long image: the photos stacked top to bottom at screen width. */
@RunWith(RobolectricTestRunner.class)
public class LongImageTest {

    private static String photo(String name, int color) throws Exception {
        File f = new File(ApplicationProvider.getApplicationContext().getCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    @Test
    public void stacksThePhotos() throws Exception {
        ArrayList<String> files = new ArrayList<>();
        files.add(photo("a.png", 0xFFFF0000));
        files.add(photo("b.png", 0xFF0000FF));
        android.content.Intent intent = new android.content.Intent(ApplicationProvider.getApplicationContext(),
                ShareLongImageActivity.class).putExtra("filePaths", files);
        ShareLongImageActivity a = Robolectric.buildActivity(ShareLongImageActivity.class, intent).setup().get();
        ImageView iv = a.findViewById(R.id.iv_long);
        TestServers.await(() -> iv.getDrawable() instanceof BitmapDrawable);
        Bitmap b = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        int w = a.getResources().getDisplayMetrics().widthPixels;
        assertEquals(w, b.getWidth());
        assertEquals(w, b.getHeight()); // two 2:1 photos at full width
    }
}
