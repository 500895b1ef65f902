/*
 * Loads bitmaps for image views off the main thread and keeps them in a path-keyed cache of soft
 * references. display picks the thumbnail path if given, else the image path, as the cache key; a
 * live cached bitmap is shown at once, otherwise the view is cleared and a LoadThread decodes the
 * file. The thread tries the thumbnail file, falls back to a downsampled decode of the full image,
 * then to BucketActivity.background. It caches the result under the key and posts the callback
 * through the Handler, so the callback runs on the thread that created the loader.
 */
package telvovio.view.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ThumbnailLoader {

    /**
     * new Handler() binds to the looper of the constructing thread, so the loader must be created
     * on a thread that has a looper, normally the UI thread.
     */
    public Handler handler = new Handler();
    public final String tag = ThumbnailLoader.class.getSimpleName();

    /**
     * Written by load threads and read by display, so each access locks the map; soft references
     * let the garbage collector reclaim bitmaps under memory pressure, after which display reloads
     * them.
     */
    private HashMap<String, SoftReference<Bitmap>> bitmapCache;

    public ThumbnailLoader() {
        bitmapCache = new HashMap<>();
    }

    public Bitmap decodeSampledBitmap(String imagePath) throws IOException { // 该方法会进行等比压缩

        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(new File(imagePath)));

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeStream(bis, null, options);
        bis.close();

        int reqWidth = 256, reqHeight = 256; // 需要的宽高
        int scale = 0;

        // 按2的幂缩小, 直到宽高都不超过需要的宽高
        while (options.outWidth >> scale > reqWidth || options.outHeight >> scale > reqHeight) {
            scale++;
        }

        bis = new BufferedInputStream(new FileInputStream(new File(imagePath)));

        options.inSampleSize = (int) Math.pow(2.0, scale); // 设置压缩比

        options.inJustDecodeBounds = false;

        Bitmap compressed = BitmapFactory.decodeStream(bis, null, options);
        bis.close();
        return compressed; // 返回compressed bitmap
    }

    public void display(ImageView imageView, String thumbnailPath, String imagePath, LoadCallback callback) {

        if (TextUtils.isEmpty(thumbnailPath) && TextUtils.isEmpty(imagePath)) {
            Log.e(tag, "no paths pass in");
            return;
        }

        boolean isThumbPath = false;
        String currentPath;

        if (!TextUtils.isEmpty(thumbnailPath)) {
            isThumbPath = true;
            currentPath = thumbnailPath;
        } else if (!TextUtils.isEmpty(imagePath)) {
            isThumbPath = false;
            currentPath = imagePath;
        } else {
            return;
        }

        SoftReference<Bitmap> ref;
        synchronized (bitmapCache) {
            ref = bitmapCache.get(currentPath);
        }
        if (ref != null) {

            Bitmap bmp = ref.get();

            // A cleared reference falls through to a reload, just like a cache miss.
            if (bmp != null) {

                if (callback != null) {
                    // The callback gets imagePath, not the cache key, because the adapters compare
                    // it with the view's tag.
                    callback.onImageLoaded(imageView, bmp, imagePath);
                }
                imageView.setImageBitmap(bmp);
                return;
            }
        }

        imageView.setImageBitmap(null); // 先置空，以免ViewHolder的时候出现图片错位的现象

        new LoadThread(isThumbPath, thumbnailPath, imagePath, currentPath, callback, imageView).start();
    }

    public void cacheBitmap(String path, Bitmap bmp) {
        if (!TextUtils.isEmpty(path) && bmp != null) {
            synchronized (bitmapCache) {
                bitmapCache.put(path, new SoftReference<Bitmap>(bmp));
            }
        }
    }

    public interface LoadCallback {
        void onImageLoaded(ImageView imageView, Bitmap bitmap, Object ... params);
    }

    class LoadThread extends Thread {

        Bitmap bitmap;
        final ImageView view;
        final LoadCallback callback;
        final boolean fromThumbnail;
        final String thumbnailPath;
        final String imagePath;
        final String key;

        LoadThread(boolean fromThumbnail,
                   String thumbnailPath,
                   String imagePath,
                   String key,
                   LoadCallback callback,
                   ImageView view) {
            this.fromThumbnail = fromThumbnail;
            this.thumbnailPath = thumbnailPath;
            this.imagePath = imagePath;
            this.key = key;
            this.callback = callback;
            this.view = view;
        }

        @Override
        public void run() {

            Bitmap bmp = null;
            try {
                if (fromThumbnail) {

                    // 试着读取缩略图，如果缩略图不存在，则用原始图片经过压缩后返回
                    bitmap = BitmapFactory.decodeFile(thumbnailPath);

                    if (bitmap == null) {
                        bmp = decodeSampledBitmap(imagePath);
                        bitmap = bmp;
                    }

                } else {

                    bmp = decodeSampledBitmap(imagePath);
                    bitmap = bmp;

                }
            } catch (Exception e) {
                // 解码失败时使用下面的默认图片
            }


            if (bitmap == null) {
                bitmap = BucketActivity.background; // 如果图片找不到的情况下
            }

            Log.e(tag, "-------thumb------" + bitmap);

            // 将bmp缓存起来
            cacheBitmap(key, bitmap);
            if (callback != null) {
                // The bitmap field is read later on the handler's thread, after run has finished
                // setting it.
                handler.post(new CallbackRunner(this));
            }
        }

        class CallbackRunner implements Runnable {

            final LoadThread thread;

            CallbackRunner(LoadThread thread) {
                this.thread = thread;
            }

            @Override
            public void run() {
                thread.callback.onImageLoaded(thread.view, thread.bitmap, thread.imagePath);
            }
        }
    }
}
