/*
 * Formats the current time, or a timestamp string counted in seconds, into text with
 * SimpleDateFormat in the device's default time zone and locale.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtil {

	/**
	 * 获取当前时间
	 */
	public static String formatNow(final String pattern) {
		// Stays null when the pattern is rejected, so callers can get null back.
		String now = null;
		try {
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			now = format.format(new GregorianCalendar().getTime());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return now;
	}

	/**
	 * 时间戳转化
	 */
	public static String formatTimestamp(final String timestamp,
			final String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		// The input counts seconds and is scaled to milliseconds, e.g. "61" with pattern "ss"
		// gives "01"; a non-numeric string throws NumberFormatException.
		long longTime = Long.valueOf(timestamp);
		return sdf.format(new Date(longTime * 1000));
	}

	/**
	 * 时间戳格式转化
	 */
	public static String formatDate(String timestamp) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		long longTime = Long.valueOf(timestamp);
		return sdf.format(new Date(longTime * 1000));
	}

	public static String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";
	public static String DATE_PATTERN = "yyyy-MM-dd";
}
