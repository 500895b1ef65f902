package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * 这个类提供明智的内存分配位图操作
 */
public class BitmapUtil {
	/**
	 * 根据比例率计算压缩比，避免内存溢出
	 */
	public static int calculateInSampleSize(int rawWidth, int rawHeight,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = rawHeight;
		final int width = rawWidth;
		int inSampleSize = 1;

		// reqWidth and reqHeight must be positive. E.g. 4000x3000 against 600x600 gives ratios 7
		// and 5, and the shorter side picks 5. 12,000,000/25 = 480,000 is under the 720,000 cap,
		// so 5 stays.
		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and
			// width
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			// Use the ratio of the shorter side as inSampleSize value.
			inSampleSize = rawWidth > rawHeight ? heightRatio : widthRatio;

			// This offers some additional logic in case the image has a
			// strange
			// aspect ratio. For example, a panorama may have a much larger
			// width than height. In these cases the total pixels might still
			// end up being too large to fit into memory. So we need to
			// increase the inSampleSize until we get a good memory size.

			float totalPixels = rawWidth * rawHeight;

			final float totalReqPixelsCap = reqWidth * reqHeight * 2;

			// Grows by one at a time. The decoder rounds the final value down to a power of two.
			while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
				inSampleSize++;
			}
		}
		return inSampleSize;
	}

	public static int calculateSampleSizeFor(BitmapFactory.Options opts,
			int reqWidth, int reqHeight) {
		// opts must already hold outWidth and outHeight from a bounds-only decode.
		return calculateInSampleSize(opts.outWidth, opts.outHeight, reqWidth,
				reqHeight);
	}
	/**
	 * 计算输入流，找出最优的抽样率
	 */
	public static Bitmap decodeSampledBitmap(String filePath, int reqWidth,
			int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Fills outWidth and outHeight without allocating pixels; the returned bitmap is null
		// here.
		BitmapFactory.decodeFile(filePath, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateSampleSizeFor(options, reqWidth,
				reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		// RGB_565 uses two bytes per pixel and drops alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(filePath);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// Returns null if the file cannot be opened or decoded.
		try {
			return BitmapFactory.decodeStream(fileInputStream, null, options);
		} finally {
			try {
				fileInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 以RGB_565解码图片，不做缩放
	 */
	public static Bitmap decodeBitmap(String filePath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(filePath);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		try {
			return BitmapFactory.decodeStream(fileInputStream, null, options);
		} finally {
			try {
				fileInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 读取exif图片的翻转角度
	 */
	public static int readRotationDegrees(String filePath) {
		ExifInterface exif = null;
		int rotate = 0;
		try {
			exif = new ExifInterface(filePath);
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Mirrored or transposed orientations, a missing tag and read errors all give 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;
			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rotate;
	}
}
