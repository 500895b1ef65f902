/*
 * Launches gallery, crop and camera activities with a new target file under the app's Photo
 * folder, and rewrites images as rotated, downsampled JPEGs. fixRotation and compressPhotos both
 * rely on compressImage, which reads the EXIF angle, decodes at a sample size aimed at 600 by 600,
 * rotates, writes JPEG and recycles the bitmap. compressImage is synchronized on the class, so the
 * batch thread and fixRotation calls encode one image at a time.
 */
package app.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PhotoUtil {
	/**
	 * 打开图库
	 */
	public static File startPickImage(Activity activity, int requestCode) {
		// The returned File is only a path; the picker's choice arrives in the result intent.
		File file = PhotoUtil.createPhotoFile(null);
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		activity.startActivityForResult(intent, requestCode);
		return file;
	}

	public static File startCrop(Activity activity, Uri filePathFromGallery,
			int requestCode) {
		File file = PhotoUtil.createPhotoFile(null);
		Uri cropFileUri = Uri.fromFile(file);

		// Asks a crop activity for a 1:1 region scaled to 400 by 400, written as JPEG to the
		// returned file; return-data false keeps the bitmap out of the result intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(filePathFromGallery, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		// aspectX , aspectY :宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("output", cropFileUri);
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 400);

		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection

		activity.startActivityForResult(intent, requestCode);
		return file;
	}

	/**
	 * 创建图片文件
	 */
	@SuppressLint("SimpleDateFormat")
	public static File createPhotoFile(String tag) {
		// Names take the form Photo + yyyyMMddHHmmss + tag + .jpg; the folder is created but the
		// file itself is not.
		final String photoFolder = "Photo";
		File photoDir = null;
		try {
			photoDir = new File(FileUtil.getAppDir(), photoFolder);
		} catch (Exception e) {
			Logger.logErrorMessage("创建相册文件夹失败");
		}
		if (!photoDir.exists()) {
			photoDir.mkdirs();
		}
		// 照片的命名，目标文件夹下，以当前时间数字串为名称，即可确保每张照片名称不相同。
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		String fileName = photoFolder + timeStamp;
		if (tag != null) {
			fileName = fileName + tag;
		}
		fileName = fileName + ".jpg";
		File file = new File(photoDir, fileName);
		return file;
	}

	/**
	 * 按EXIF角度修正图片方向，并覆盖原图
	 */
	public static void fixRotation(Context context, String imagePath,
			PhotoUtil.FixCallback callBack) {
		// Source and destination are the same path, so the original is overwritten at quality 90.
		PhotoUtil.compressImage(context, imagePath, imagePath, 90, callBack);
	}

	/**
	 * 压缩图片
	 */
	public static void compressPhotos(final Context context,
			final ArrayList<String> imagePaths,
			final PhotoUtil.BatchCallback callBack) {
		final ArrayList<String> outputPaths = new ArrayList<String>();
		long currentTime = System.currentTimeMillis();
		for (int i = 0; i < imagePaths.size(); i++) {
			// Names are fixed before the thread starts: one millisecond stamp shared by the batch
			// plus the index, as Photo<millis>m0.jpg, Photo<millis>m1.jpg, so output i matches
			// input i.
			File destFile = FileUtil.getFile(PhotoFolderName, PhotoFolderName
					+ currentTime + "m" + i + ".jpg");
			outputPaths.add(destFile.getAbsolutePath());
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				for (int i = 0; i < imagePaths.size(); i++) {
					String inPath = imagePaths.get(i);
					PhotoUtil
							.compressImage(context, inPath, outputPaths.get(i),
									IMAGE_QUALITY, null);
				}
				// Runs on the worker thread, not the UI thread, so the callback must post any view
				// updates itself.
				callBack.onCompressed(outputPaths);
			}
		}).start();
	}

	/**
	 * 启动照相机
	 */
	public static File startCamera(Activity activity, int requestCode) {
		File file = createPhotoFile(null);
		// The manifest declares CAMERA, so the capture needs it granted: until it is, it is asked for.
		if (androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
				!= PackageManager.PERMISSION_GRANTED) {
			androidx.core.app.ActivityCompat.requestPermissions(activity,
					new String[] { Manifest.permission.CAMERA }, requestCode);
			// Without the permission only the request is made and no camera starts; the caller has
			// to start again once it is granted.
			return file;
		}
		Intent intentCapture = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE, null);
		// The output URI comes from a FileProvider whose authority is the package name plus
		// ".provider", and the flag grants the camera app write access to it.
		intentCapture.putExtra(MediaStore.EXTRA_OUTPUT, androidx.core.content.FileProvider.getUriForFile(
				activity, activity.getPackageName() + ".provider", file)).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		activity.startActivityForResult(intentCapture, requestCode);
		return file;
	}

	/**
	 * Called with the save path once compressImage finishes, including when decoding failed.
	 */
	public interface FixCallback {
		public void onFixed(String imagePath);
	}

	/**
	 * Receives output paths in input order.
	 */
	public interface BatchCallback {
		public void onCompressed(ArrayList<String> imagePaths);
	}

	/**
	 * 按EXIF角度旋转、缩放并压缩图片，保存到指定路径
	 */
	private synchronized static void compressImage(Context context,
			String imagePath, String savePath, int quality,
			PhotoUtil.FixCallback callBack) {
		// 得到图片的信息
		int degrees = BitmapUtil.readRotationDegrees(imagePath);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;// 只返回得到图片的实际尺寸
		// With inJustDecodeBounds only outWidth and outHeight are filled; no pixels are decoded.
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
		// 这个值是原始的宽度和高度
		int layoutWidth = options.outHeight;
		int layoutHeight = options.outWidth;
		int rawWidth = 0;
		int rawHeight = 0;
		// Swaps so raw sizes describe the upright image: a 4000x3000 file tagged 90 degrees gives
		// rawWidth 3000 and rawHeight 4000, untagged gives 4000 and 3000.
		if (degrees == 90 || degrees == 270) {
			rawWidth = layoutWidth;
			rawHeight = layoutHeight;
		} else {
			rawWidth = layoutHeight;
			rawHeight = layoutWidth;
		}
		// 计算抽样率
		options.inSampleSize = BitmapUtil.calculateInSampleSize(rawWidth,
				rawHeight, TARGETWIDTH, TARGETHEIGHT);

		// For 4000x3000 unrotated the sample size is round(3000/600) = 5, and 12,000,000/25 is
		// under the 720,000 cap, so about 800x600 is decoded; RGB_565 takes 2 bytes per pixel
		// instead of 4.
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;

		bitmap = BitmapFactory.decodeFile(imagePath, options);
		// An undecodable file still triggers the callback with savePath, though nothing is
		// written.
		if (bitmap == null) {
			if (callBack != null) {
				callBack.onFixed(savePath);
			}
			return;
		}
		Matrix matrix = new Matrix();
		// Rotating by the EXIF angle puts the pixels upright; filter true smooths the resampling.
		matrix.postRotate(degrees);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);

		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(savePath));
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// 写完后关闭输出流，确保缓冲数据写入文件
		if (bos != null) {
			try {
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Runs before the bitmap is recycled, and the callback gets only the path.
		if (callBack != null) {
			callBack.onFixed(savePath);
		}

		if (bitmap != null && !bitmap.isRecycled()) {
			// 把位图占用的内存释放
			bitmap.recycle();
			System.gc();
		}
	}

	private static final String PhotoFolderName = "Photo";
	/**
	 * Target size for the sample-size calculation; the pixel cap is twice its area, 720,000.
	 */
	private static final int TARGETWIDTH = 600;
	private static final int TARGETHEIGHT = 600;

	private static final int IMAGE_QUALITY = 90;
}
