/*
 * Builds a header row and 42 day cells once; rebuildCalendar then refills them for a month. It
 * starts from the Sunday on or before the 1st and walks day by day, so leading and trailing cells
 * belong to neighbouring months. For each day it checks whether it is today, looks for a matching
 * sign record by parsing each record's time, and passes the active month, the signed flag and a
 * label to the cell.
 */
package com.renveto.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renveto.bean.QJCalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A month grid for the sign-in dialog: a weekday header and six weeks of {@link CalendarCell}s
 * (Sunday first). Days signed in (QJCalendar.IsSign 1) are drawn as records with their tip.
 */
public class CalendarLayout extends LinearLayout {

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	/**
	 * Six rows of seven cover any month, since a month spans at most six Sunday-first weeks.
	 */
	private final CalendarCell[] cells = new CalendarCell[42];

	public CalendarLayout(Context context) {
		this(context, null);
	}

	public CalendarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		int cellH = dp(40);

		LinearLayout header = new LinearLayout(context);
		for (String w : WEEK) {
			TextView tv = new TextView(context);
			tv.setText(w);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			tv.setTextColor(0xFF999999);
			header.addView(tv, new LayoutParams(0, dp(28), 1));
		}
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		for (int row = 0; row < 6; row++) {
			LinearLayout week = new LinearLayout(context);
			for (int col = 0; col < 7; col++) {
				CalendarCell cell = new CalendarCell(context, row * 7 + col, 0, cellH);
				week.addView(cell, new LayoutParams(0, cellH, 1));
				cells[row * 7 + col] = cell;
			}
			addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	private int dp(float v) {
		return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Fills the grid with the month of {@code month} (today marked) and the signed days. */
	public void rebuildCalendar(Calendar month, List<QJCalendar> signDays) {
		Calendar today = Calendar.getInstance();
		// Cloned so the caller's Calendar is not moved.
		Calendar day = (Calendar) month.clone();
		day.set(Calendar.DAY_OF_MONTH, 1);
		int activeMonth = day.get(Calendar.MONTH);
		// Steps back to Sunday: if the 1st is a Wednesday, DAY_OF_WEEK is 4 and SUNDAY is 1, so
		// the grid starts 3 days earlier; a Sunday 1st needs no step.
		day.add(Calendar.DAY_OF_MONTH, -(day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
		for (CalendarCell cell : cells) {
			// Months are Calendar's zero-based values, the same scale findSign compares against.
			int y = day.get(Calendar.YEAR), m = day.get(Calendar.MONTH), d = day.get(Calendar.DAY_OF_MONTH);
			boolean isToday = y == today.get(Calendar.YEAR) && m == today.get(Calendar.MONTH)
					&& d == today.get(Calendar.DAY_OF_MONTH);
			QJCalendar sign = findSign(signDays, y, m, d);
			boolean signed = sign != null && sign.getIsSign();
			// A signed day with a non-empty tip shows the tip; otherwise the cell shows its day
			// number.
			String tip = signed && sign.getTip() != null && sign.getTip().length() > 0 ? sign.getTip()
					: Integer.toString(d);
			cell.setThisCellDate(y, m, d, isToday, false, false, activeMonth, signed, tip);
			// Forces a redraw, since the cell's data changed in place.
			cell.invalidate();
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	private static QJCalendar findSign(List<QJCalendar> signDays, int y, int m, int d) {
		if (signDays == null)
			return null;
		for (QJCalendar c : signDays) {
			// Every record is parsed again for each of the 42 cells; the first match wins, so for
			// duplicate days the earlier record is used.
			Calendar t = parseTime(c.getTime());
			if (t != null && t.get(Calendar.YEAR) == y && t.get(Calendar.MONTH) == m
					&& t.get(Calendar.DAY_OF_MONTH) == d)
				return c;
		}
		return null;
	}

	/** Accepts "yyyy-MM-dd[ ...]", "yyyy/MM/dd" or a Unix time in seconds or milliseconds. */
	private static Calendar parseTime(String time) {
		if (time == null || time.trim().length() == 0)
			return null;
		time = time.trim();
		Calendar cal = Calendar.getInstance();
		try {
			if (time.matches("\\d+")) {
				long v = Long.parseLong(time);
				// All-digit values below 100000000000 count as seconds, so 1500000000 becomes
				// 1500000000000 ms; larger values are taken as milliseconds.
				cal.setTimeInMillis(v < 100000000000L ? v * 1000 : v);
				return cal;
			}
			String date = time.replace('/', '-');
			// Parsing stops after the date, so trailing text such as " 08:30" is ignored; any
			// failure returns null, and that record never matches.
			Date parsed = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
			cal.setTime(parsed);
			return cal;
		} catch (Exception e) {
			return null;
		}
	}
}
