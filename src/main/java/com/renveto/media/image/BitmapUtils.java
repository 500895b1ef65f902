/*
 * Encodes a Bitmap to PNG bytes in memory and optionally recycles it.
 */
package com.renveto.media.image;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    public static byte[] compressToPng(Bitmap bitmap, boolean recycle) {
        byte[] bitmapData;
        ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteOutStream);
        if (recycle) {
            // Recycling happens after compress has written the data, and the caller must not use
            // the bitmap afterwards.
            bitmap.recycle();
        }
        bitmapData = byteOutStream.toByteArray();
        try {
            byteOutStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmapData;
    }
}
