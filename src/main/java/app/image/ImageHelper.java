/*
 * Wraps the Universal Image Loader singleton behind static helpers. init builds the configuration
 * once and stores the loader and a shared set of display options in static fields, which the
 * display methods read. The configuration uses a memory cache of a fifth of the max heap, an
 * optional disk cache folder, MD5 file names, and a LIFO queue on three threads. The display
 * methods pass a URI and an ImageView to the loader. saveCachedImage moves a disk-cached file into
 * a Photo folder, registers it with the gallery, and reports the outcome by Toast.
 */
package app.image;

import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import com.elsanex.app.android.R;
import app.util.DateUtil;
import app.util.FileUtil;
import app.util.StringUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * ImageHelper 图片帮助者
 */
@SuppressLint("HandlerLeak")
public class ImageHelper {

    /**
     * Stays null until init runs, so display or save calls made earlier throw or fail.
     */
    public static ImageLoader imageLoader;

    /**
     * Built once by initImageLoader and also installed as the configuration's default options.
     */
    public static DisplayImageOptions displayOptions;

    /**
     * Only the first call builds the loader. The L.disableLogging() call runs on every call. Every
     * display method needs this to have run first, because until then imageLoader is null.
     */
    public static void init(Context context) {
        if (imageLoader == null) {
            initImageLoader(context);
            imageLoader = ImageLoader.getInstance();
        }
        com.nostra13.universalimageloader.utils.L.disableLogging();
    }

    public static void saveCachedImage(Context context, String uri) {
        try {
            // Any exception from here on, including an uninitialised loader, is caught below and
            // shown as the failure Toast.
            File srcFile = new File(imageLoader.getDiskCache().get(uri).getPath());

            String fileDir = FileUtil.getSubDir("Photo").getAbsolutePath();
            // The name is "Save", fourteen timestamp digits, then ".jpg". Two saves in the same
            // second get the same name, and the second takes the exists branch.
            String fileName = "Save" + DateUtil.formatNow("yyyyMMddHHmmss") + ".jpg";

            final File destFile = new File(fileDir, fileName);
            if (!destFile.getParentFile().exists()) {
                destFile.getParentFile().mkdirs();
            }
            // When the name is already taken, nothing is moved, yet the path Toast still appears.
            if (destFile.exists()) {
                Toast.makeText(context, "保存路径:" + fileDir, Toast.LENGTH_SHORT).show();
            } else {
                // renameTo moves the file out of the disk cache rather than copying it. It signals
                // failure by returning false, not by throwing, which is why success is checked
                // afterwards.
                srcFile.renameTo(destFile);

                // 通知相册中有新的图片
                insertImageToGallery(context, destFile.getAbsolutePath(), fileName);

                // Success is judged only by whether the destination exists, not by renameTo's
                // result.
                if (destFile.exists()) {
                    Toast.makeText(context, "保存路径:" + fileDir, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "抱歉！保存失败，请重新保存!", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        } catch (Throwable throwable) {
            // Catching Throwable also covers FileUtil.getSubDir returning null, so every failure
            // gives the same message.
            Toast.makeText(context, "抱歉！保存失败，请重新保存!", Toast.LENGTH_SHORT).show();
        }
    }

    public static void insertImageToGallery(Context context, String filePath, String fileName) {
        try {
            // This adds a copy to the MediaStore, and the broadcast then asks the media scanner to
            // index the file path itself.
            // Decoded here as insertImage(cr, path, ..) does inside (whose ImageDecoder file path the Robolectric host lacks).
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            // decodeFile returns null for a missing or undecodable file. Throwing here skips both
            // the insert and the broadcast.
            if (bitmap == null) throw new FileNotFoundException(filePath);
            MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, fileName, null);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
        } catch (FileNotFoundException e) {
            // The failure is only printed. saveCachedImage learns the outcome by checking the file
            // itself.
            e.printStackTrace();
        }
    }

    public static void displayImage(String uri, ImageView imageView) {
        displayImageWithOptions(uri, imageView, displayOptions);
    }

    /**
     * When StringUtil.isNotEmpty rejects the uri, the caller's placeholder is set directly and the
     * loader is never called.
     */
    public static void displayImageOrPlaceholder(String uri, ImageView imageView, int placeholderImageResource) {
        if (StringUtil.isNotEmpty(uri))
            displayImageWithOptions(uri, imageView, displayOptions);
        else
            imageView.setImageResource(placeholderImageResource);
    }

    public static void displayImageWithOptions(String uri, ImageView imageView, DisplayImageOptions options) {
        imageLoader.displayImage(uri, imageView, options);
    }

    private static void initImageLoader(Context context) {
        // For example, a max heap of 268,435,456 bytes gives 53,687,091 bytes after the int cast.
        int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 5); // a fifth of the maximum heap

        // API 9 and later get LruMemoryCache, older versions LRULimitedMemoryCache. Both receive
        // the same byte limit.
        com.nostra13.universalimageloader.cache.memory.MemoryCache memoryCache = Build.VERSION.SDK_INT >= 9 ? new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(memoryCacheSize) : new LRULimitedMemoryCache(memoryCacheSize);

        DisplayImageOptions.Builder dob_builder = new DisplayImageOptions.Builder();
        // RGB_565 stores two bytes per pixel instead of four and drops alpha, so transparent
        // images lose their transparency.
        dob_builder.bitmapConfig(Bitmap.Config.RGB_565);
        dob_builder.cacheInMemory(true);
        dob_builder.cacheOnDisk(true);
        dob_builder.considerExifParams(true);
        // The same icon serves for loading, an empty URI, and failure.
        dob_builder.showImageOnLoading(R.drawable.image_download_default_icon);
        dob_builder.showImageForEmptyUri(R.drawable.image_download_default_icon);
        dob_builder.showImageOnFail(R.drawable.image_download_default_icon);
        displayOptions = dob_builder.build();

        ImageLoaderConfiguration.Builder ilc_builder = new ImageLoaderConfiguration.Builder(context);
        ilc_builder.defaultDisplayImageOptions(displayOptions);
        // Keeps one decoded size per URI in memory instead of one per target view size.
        ilc_builder.denyCacheImageMultipleSizesInMemory();
        // Without external storage there is no folder, and the library keeps its own cache.
        File imageDir = FileUtil.getSubDir("Image");
        if (imageDir != null) {
            ilc_builder.diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(imageDir));
        }
        // Each cached file is named by the MD5 hash of its URI, which is how saveCachedImage finds
        // the file from the URI alone.
        ilc_builder.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator());
        ilc_builder.memoryCache(memoryCache);
        // LIFO serves the most recent requests first, for example images that just scrolled into
        // view.
        ilc_builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        ilc_builder.threadPoolSize(3);
        // Thread priority 3 is below the normal priority of 5.
        ilc_builder.threadPriority(3);
        ImageLoaderConfiguration configuration = ilc_builder.build();

        // This must finish before init calls ImageLoader.getInstance() for display use. An
        // uninitialised singleton would reject display calls.
        ImageLoader.getInstance().init(configuration);
    }

}
