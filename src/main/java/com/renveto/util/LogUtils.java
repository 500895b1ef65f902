package com.renveto.util;

import a.d.a.f;
import a.d.a.h;

import android.text.TextUtils;

import com.renveto.MyApplication;

public final class LogUtils {

	/**
	 * Writes only on the test server, and skips null or empty messages.
	 */
	public static void log(String message) {
        if (MyApplication.isTestServer() && !TextUtils.isEmpty(message)) {
            f.a(message);
        }
	}

    /**
     * show gates every priority and tag, so false silences all output through this formatter.
     */
    public static void initLogger(final boolean show) {
        h.b_2 builder = h.a();
        builder.a(3);
        builder.a("MoonLog");
        h formatStrategy = builder.a();
        f.a(new a.d.a.a_2(formatStrategy) {
            @Override
            public boolean a(int priority, String tag) {
                return show;
            }
        });
    }

    public static void logFormatted(String message) {
        if (MyApplication.isTestServer() && !TextUtils.isEmpty(message)) {
            // Passes an empty argument array, so message goes out with no extra arguments.
            f.a(message, new Object[0]);
        }
    }
}
