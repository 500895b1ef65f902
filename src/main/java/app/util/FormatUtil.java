/*
 * Converts strings for display: colours alternate pieces through HTML, groups digits with commas,
 * parses floats with a zero default, and masks bank card numbers, names and phone numbers.
 */
package app.util;

import android.text.Html;
import android.text.Spanned;

import java.text.DecimalFormat;

public class FormatUtil {

	/**
	 * 文本着色
	 */
	public static Spanned formatColorText(String color, String... texts) {
		StringBuffer html = new StringBuffer();
		for (int i = 0; i < texts.length; i++) {
			// Odd indices are coloured, even ones plain: ("a","b","c") gives a<font
			// color=...>b</font>c; texts enter the HTML unescaped.
			if (i % 2 != 0) {
				html.append("<font color=\"");
				html.append(color);
				html.append("\">");
				html.append(texts[i]);
				html.append("</font>");
			} else {
				html.append(texts[i]);
			}
		}

		return Html.fromHtml(html.toString());
	}

	/**
	 * 千分位格式化，含小数点时保留两位小数
	 */
	public static String formatDecimal(final String raw) {
		String result = "";
		if (raw != null && raw.length() >= 1) {
			double doubleValue = Double.parseDouble(raw);
			DecimalFormat dFormat = null;
			// "1234.5" gives "1,234.50" and "1234" gives "1,234"; a non-numeric string throws
			// NumberFormatException.
			if (raw.contains(".")) {
				dFormat = new DecimalFormat("###,##0.00");
			} else {
				dFormat = new DecimalFormat("###,##0");
			}
			result = dFormat.format(doubleValue);
		}
		return result;
	}

	/**
	 * 整数格式
	 */
	public static String formatInteger(final String raw) {
		String result = "";
		if (raw != null && raw.length() >= 1) {
			double doubleValue = Double.parseDouble(raw);
			// Fractions are rounded with DecimalFormat's default HALF_EVEN, so "1234.6" becomes
			// "1,235".
			DecimalFormat df = new DecimalFormat("###,###");
			result = df.format(doubleValue);
		}
		return result;
	}

	public static float toFloatOrZero(final String raw) {
		// Blank text and the literal "null" return 0; other non-numbers throw.
		if (StringUtil.isNotEmpty(raw)) {
			return Float.valueOf(raw);
		} else {
			return 0f;
		}
	}

	/**
	 * 银行卡号脱敏：保留前六位和第十二位之后的数字
	 */
	public static String maskBankCard(String bankCard) {
		if (StringUtil.isNotEmpty(bankCard) && bankCard.length() > 15) {
			// For "1234567890123456" this yields "1234 56** ****  **** 3456"; 15 characters or
			// fewer come back unchanged.
			return bankCard.substring(0, 4) + " "
					+ bankCard.substring(4, 6) + "** ****  **** "
					+ bankCard.substring(12, bankCard.length());
		} else {
			return bankCard;
		}
	}

	public static String maskName(String name) {
		if (StringUtil.isNotEmpty(name) && name.length() >= 2) {
			// "abc" becomes "*bc"; one-character names are returned as they are.
			return "*" + name.substring(1, name.length());
		} else {
			return name;
		}

	}
	
	public static String maskPhone(String phone) {
		if (StringUtil.isNotEmpty(phone) && phone.length() == 11) {
			// Only 11-character input is masked: "12345678901" becomes "123 **** 8901".
			return phone.substring(0, 3) +
					" **** " +
					phone.substring(7, 11);
		} else {
			return phone;
		}

	}
}
