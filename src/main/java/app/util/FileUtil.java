/*
 * Builds paths under an app-named folder on external storage, creating folders as needed, and
 * reads text assets. appDirName is computed once when the class loads, from the running
 * application, so that application must exist before FileUtil is first used. getFile goes through
 * getSubDir and getAppDir, so the folder of each path it returns has been passed to mkdirs when
 * missing.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import app.base.BaseApplication;

public class FileUtil {
	/**
	 * 应用程序所在文件夹名
	 */
	private static final String appDirName = AppUtils
			.getAppName(BaseApplication.getApplication());

	/**
	 * 获得应用程序根路径
	 */
	public static File getAppDir() {
		String rootPath = getExternalStorageRoot();
		// Gives <root>/<appName>, e.g. the storage root followed by the application's name.
		String dirString = rootPath + "/" + appDirName;
		File appDir = new File(dirString);
		if (!appDir.exists()) {
			appDir.mkdirs();
		}
		return appDir;
	}

	/**
	 * 获得子文件夹
	 */
	public static File getSubDir(final String folder) {
		// Stays null if getAppDir throws; the failure is logged and null is returned.
		File photoDir = null;
		try {
			photoDir = new File(getAppDir(), folder);
		} catch (Exception e) {
			Logger.logErrorMessage("创建相册文件夹失败");
		}
		if (photoDir != null && !photoDir.exists()) {
			photoDir.mkdirs();
		}
		return photoDir;
	}

	/**
	 * 获得指定路径的文件。只用于存放单个文件。
	 */
	public static File getFile(final String folder, final String fileName) {
		return new File(getSubDir(folder), fileName);
	}

	/**
	 * 读取Asset文本文件
	 */
	public static String readAssetText(Context context, String fileName) {
		// Returns null when the asset cannot be opened or read.
		String result = null;
		InputStream is = null;
		try {
			AssetManager am = context.getAssets();
			is = am.open(fileName);
			if (is != null) {
				// Copies the asset in 1024-byte chunks until read returns -1, then decodes the
				// bytes with the platform default charset.
				byte[] buf = new byte[1024];

				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				for (;;) {
					int rc = is.read(buf);
					if (rc == -1)
						break;
					outputStream.write(buf, 0, rc);
				}
				is.close();
				outputStream.close();
				result = new String(outputStream.toByteArray());
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 删除指定路径的文件
	 */
	public static void deleteFile(final File file) {
		// Missing files are skipped, and the result of delete is not reported to the caller.
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * SD卡根目录（未挂载时抛出空指针异常）
	 */
	public static String getExternalStorageRoot() {
		return (isExternalStorageMounted() ? Environment
				.getExternalStorageDirectory() : null).toString();
	}

	/**
	 * 判断是否已存在SD卡
	 */
	public static boolean isExternalStorageMounted() {
		// Only the MEDIA_MOUNTED state counts, so a read-only mount returns false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

}
