package com.renveto.emoji.emotion.utils;

import android.util.Log;

/**
 * Log output of the emoji keyboard, under one tag.
 */
public class Logger {

    private static final String TAG = "EmotionKeyboard";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
