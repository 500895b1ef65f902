/*
 * Renders text as a 400 by 400 pixel black-on-white QR code with ZXing, encoding it as UTF-8 with
 * a one-module margin.
 */
package com.renveto.ui.code;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class QrCodeGenerator {
	private static final int SIZE = 400;

	/** A black-on-white QR code of the text, or null when the text can't be encoded. */
	public static Bitmap generate(String text) {
		// Null or empty text gives null without calling the encoder.
		if (text == null || text.isEmpty()) return null;
		Map<EncodeHintType, Object> hints = new HashMap<>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.MARGIN, 1);
		try {
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
			int[] pixels = new int[SIZE * SIZE];
			// Pixels are stored row by row, so module (x, y) lands at y * 400 + x; for example (5,
			// 2) is index 805.
			for (int y = 0; y < SIZE; y++)
				for (int x = 0; x < SIZE; x++)
					pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			return Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
		} catch (WriterException e) {
			return null;
		}
	}
}
