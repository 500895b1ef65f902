/*
 * Holds HTML colouring for alternating text pieces and the emptiness test that the other util
 * classes use.
 */
package app.util;

import android.text.Html;
import android.text.Spanned;

public class StringUtil {
	/**
	 * 文字着色
	 * 
	 * @param color
	 *            字体颜色
	 * @param textList
	 *            字体列表
	 */
	public static Spanned colorText(final String color, String... textList) {
		String startColor = "<font color=\"" + color + "\">";
		String endColor = "</font>";
		StringBuffer html = new StringBuffer();
		for (int i = 0; i < textList.length; i++) {
			// Odd positions get the font tag: ("Pay ","10"," now") colours only "10".
			if (i % 2 != 0) {
				html.append(startColor);
				html.append(textList[i]);
				html.append(endColor);
			} else {
				html.append(textList[i]);
			}
		}
		return Html.fromHtml(html.toString());
	}

	/**
	 * Counts null, "", whitespace-only text and the literal "null" as empty, so "  " and "null"
	 * both return true.
	 */
	public static boolean isEmpty(final String source) {
		// 判断字符串为空
		return (source == null || "".equals(source)
				|| source.trim().compareTo("") == 0 || source.equals("null"));
	}

	public static boolean isNotEmpty(final String source) {
		return !isEmpty(source);
	}
}
