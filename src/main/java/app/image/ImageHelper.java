package app.image;

import a.c.a.a.b.d.b_2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import app.base.Drawables;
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

    public static ImageLoader imageLoader;

    public static DisplayImageOptions displayOptions;

    /**
     * Only the first call builds the loader. The a.c.a.c.c_2.a() call runs on every call. Every
     * display method needs this to have run first, because until then imageLoader is null.
     */
    public static void init(Context context) {
        if (imageLoader == null) {
            initImageLoader(context);
            // This runs after initImageLoader has configured the singleton, so the stored loader
            // is already initialised.
            imageLoader = ImageLoader.getInstance();
        }
        a.c.a.c.c_2.a();
    }

    public static void saveCachedImage(Context context, String uri) {
        // Any failure, including a lookup that finds no file, ends in the failure toast.
        try {
            File srcFile = new File(imageLoader.b().get(uri).getPath());

            String fileDir = FileUtil.getSubDir("Photo").getAbsolutePath();
            // The name has second precision, for example "Save" followed by 14 digits. Two saves
            // within the same second produce the same name.
            String fileName = "Save" + DateUtil.formatNow("yyyyMMddHHmmss") + ".jpg";

            final File destFile = new File(fileDir, fileName);
            if (!destFile.getParentFile().exists()) {
                destFile.getParentFile().mkdirs();
            }
            // If the file already exists, nothing is moved, but the path is still shown.
            if (destFile.exists()) {
                Toast.makeText(context, "保存路径:" + fileDir, Toast.LENGTH_SHORT).show();
            } else {
                // Success is judged by whether destFile exists afterwards. The return value of
                // renameTo is not checked.
                srcFile.renameTo(destFile);

                // 通知相册中有新的图片
                insertImageToGallery(context, destFile.getAbsolutePath(), fileName);

                if (destFile.exists()) {
                    Toast.makeText(context, "保存路径:" + fileDir, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "抱歉！保存失败，请重新保存!", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        } catch (Throwable throwable) {
            Toast.makeText(context, "抱歉！保存失败，请重新保存!", Toast.LENGTH_SHORT).show();
        }
    }

    public static void insertImageToGallery(Context context, String filePath, String fileName) {
        try {
            // This adds a copy to the MediaStore, and the broadcast then asks the media scanner to
            // index the file path itself.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), filePath, fileName, null);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void displayImage(String uri, ImageView imageView) {
        displayImageWithOptions(uri, imageView, displayOptions);
    }

    public static void displayImageOrPlaceholder(String uri, ImageView imageView, int placeholderImageResource) {
        // When uri is empty, the placeholder is set directly and the loader is never called.
        if (StringUtil.isNotEmpty(uri))
            displayImageWithOptions(uri, imageView, displayOptions);
        else
            imageView.setImageResource(placeholderImageResource);
    }

    public static void displayImageWithOptions(String uri, ImageView imageView, DisplayImageOptions options) {
        imageLoader.displayImage(uri, imageView, options);
    }

    private static void initImageLoader(Context context) {
        // For example, a 256 MB heap gives a memory cache of about 51 MB (268435456 / 5 = 53687091
        // bytes).
        int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 5); // a fifth of the maximum heap

        // Both branches receive the same size, and the SDK level only chooses the class.
        a.c.a.a.b.c_2 memoryCache = Build.VERSION.SDK_INT >= 9 ? new a.c.a.a.b.d.c_2(memoryCacheSize) : new b_2(memoryCacheSize);

        DisplayImageOptions.Builder dob_builder = new DisplayImageOptions.Builder();
        // RGB_565 stores 2 bytes per pixel, half of ARGB_8888, but it keeps no alpha channel.
        dob_builder.bitmapConfig(Bitmap.Config.RGB_565);
        dob_builder.a(true);
        dob_builder.b(true);
        dob_builder.c(true);
        // The same icon is passed to all three setters.
        dob_builder.c(Drawables.image_download_default_icon);
        dob_builder.a(Drawables.image_download_default_icon);
        dob_builder.b(Drawables.image_download_default_icon);
        // displayOptions must be built before the configuration so it can become the
        // configuration's default.
        displayOptions = dob_builder.build();

        ImageLoaderConfiguration.Builder ilc_builder = new ImageLoaderConfiguration.Builder(context);
        ilc_builder.defaultDisplayImageOptions(displayOptions);
        ilc_builder.b();
        ilc_builder.a(new a.c.a.a.a.d.c_2(FileUtil.getSubDir("Image")));
        ilc_builder.a(new a.c.a.a.a.e.c_2());
        ilc_builder.memoryCache(memoryCache);
        // The most recently queued display task is processed first.
        ilc_builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        ilc_builder.b(3);
        ilc_builder.a(3);
        ImageLoaderConfiguration configuration = ilc_builder.build();

        ImageLoader.getInstance().init(configuration);
    }

}
