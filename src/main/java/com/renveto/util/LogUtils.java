/*
 * Wraps the orhanobut Logger. initLogger registers an adapter with tag MoonLog and three method
 * lines, whose isLoggable returns the given flag for every priority. The two log methods send
 * debug output only on the test server and only for non-empty messages.
 */
package com.renveto.util;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import android.text.TextUtils;

import com.renveto.MyApplication;

public final class LogUtils {

	public static void log(String message) {
        if (MyApplication.isTestServer() && !TextUtils.isEmpty(message)) {
            Logger.d(message);
        }
	}

    public static void initLogger(final boolean show) {
        PrettyFormatStrategy.Builder builder = PrettyFormatStrategy.newBuilder();
        builder.methodCount(3);
        builder.tag("MoonLog");
        PrettyFormatStrategy formatStrategy = builder.build();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return show;
            }
        });
    }

    public static void logFormatted(String message) {
        if (MyApplication.isTestServer() && !TextUtils.isEmpty(message)) {
            // An empty argument array is passed, so the message serves as a format string with no
            // arguments.
            Logger.d(message, new Object[0]);
        }
    }
}
