/*
 * Wraps one private SharedPreferences file, named by the subclass through the protected
 * constructor, and offers typed reads with defaults and single-key writes. The constructor must
 * run before any get or put, since all of them go through the stored prefs.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置基类
 */
public class PrefsHelper {
    /**
     * 存储持久化
     */
    private SharedPreferences prefs;

    protected PrefsHelper(Context context, String PREFS_NAME) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    protected String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    protected boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * commit writes synchronously on the calling thread, so each put blocks until the value is
     * saved.
     */
    protected void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    protected void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    protected void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }
}
