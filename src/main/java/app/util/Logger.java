/*
 * Writes Android log lines only while the static enabled flag is true, and it starts false, so
 * nothing is logged until setEnabled(true). Each call walks the stack to find its caller, whose
 * class name becomes the tag and whose method and line prefix the message.
 */
package app.util;

import android.annotation.SuppressLint;
import android.util.Log;

/**
 * 日志
 */
public final class Logger {
    /**
     * Set as a side effect of formatCallerInfo and read by each log call right after it.
     */
    private static String tag;

    protected static String getCallerInfo() {
        return formatCallerInfo("");
    }

    /**
     * 日志格式化
     *
     * @param message 要输出的日志
     */
    @SuppressLint("DefaultLocale")
    protected static String formatCallerInfo(String message) {
        StackTraceElement stack[] = (new Throwable()).fillInStackTrace().getStackTrace();
        // Index 0 is this method and 1 the public log method, so 2 is the code that asked to log.
        StackTraceElement s = stack[2];
        // get tag here
        tag = s.getClassName();
        return String.format("[method:%s, lineNumber:%d]:%s", s.getMethodName(), s.getLineNumber(), message);
    }

    public static void logThrowable(Throwable e) {
        if (enabled) {
            String msg = formatCallerInfo("");
            Log.e(tag, msg, e);
        }
    }

    public static void logDebug(String msg) {
        if (enabled) {
            String logMessage = formatCallerInfo(msg);
            Log.d(tag, logMessage);
        }
    }

    public static void logErrorMessage(String msg) {
        if (enabled) {
            String logMssage = formatCallerInfo(msg);
            Log.e(tag, logMssage);
        }
    }

    private static boolean enabled;

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }
}
