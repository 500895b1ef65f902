/*
 * Formats a Unix timestamp given in seconds as a relative phrase from string resources. It falls
 * back to a full date-time from DateUtil for unparsable values, future values and values a week
 * old or more.
 */
package com.renveto.util;

import android.content.Context;
import android.content.res.Resources;

import app.util.DateUtil;

import com.elsanex.app.android.R;

import java.util.Calendar;

public class FuzzyDateUtils {

    /**
     * Picks a band by seconds elapsed: under 30 gives "now", under 60 seconds, under 3600 minutes,
     * under 86400 hours and under 604800 days. Each count is found by integer division, so a
     * difference of 7300 gives 7300 / 3600 = 2 hours ago.
     */
    public static String formatFuzzyTime(Context context, String time) {
        int timeValue = 0;
        try {
            timeValue = Integer.valueOf(time);
        } catch (Exception e) {
            return DateUtil.formatTimestamp(time, DateUtil.DATE_TIME_PATTERN);
        }
        // The current time is cut to whole seconds and narrowed to int before the subtraction.
        int difference = (int) (Calendar.getInstance().getTimeInMillis() / 1000) - timeValue;
        if (difference < 0) {
            return DateUtil.formatTimestamp(time, DateUtil.DATE_TIME_PATTERN);
        } else {
            Resources res = context.getResources();
            int n = 0;
            if (difference < 30) {
                return res.getString(R.string.fuzzydatetime__now);
            } else if (difference < 60) {
                return res.getQuantityString(R.plurals.fuzzydatetime__seconds_ago, difference, difference);
            } else if (difference < 3600) {
                n = difference / 60; // round down to minute count
                return res.getQuantityString(R.plurals.fuzzydatetime__minutes_ago, n, n);

            } else if (difference < 86400) {
                n = difference / 3600; // round down to hour count
                return res.getQuantityString(R.plurals.fuzzydatetime__hours_ago, n, n);

            } else if (difference < 86400 * 7) {
                n = difference / 86400; // round down to day count
                return res.getQuantityString(R.plurals.fuzzydatetime__days_ago, n, n);
            } else {
                return DateUtil.formatTimestamp(time, DateUtil.DATE_TIME_PATTERN);
            }
        }
    }
}
