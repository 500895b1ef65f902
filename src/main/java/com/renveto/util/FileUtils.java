/*
 * Turns a File into a Uri: on API 24 (Android 7.0) and later through the app's FileProvider
 * authority, and on older versions as a plain file Uri.
 */
package com.renveto.util;

import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.renveto.MyApplication;

import java.io.File;

public class FileUtils {
    public static Uri getFileUri(File file){
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(MyApplication.getInstance(),
                    "com.elsanex.app.android.provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }
}
