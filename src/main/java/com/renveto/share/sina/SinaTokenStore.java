package com.renveto.share.sina;

import android.content.Context;
import android.content.SharedPreferences;

public class SinaTokenStore {

	/**
	 * Clears the whole preference file, not only the three keys saveToken writes.
	 */
	public static void clearToken(Context context) {
		if (context == null) {
			return;
		}
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"com_weibo_sdk_android", Context.MODE_APPEND)
				.edit();
		editor.clear();
		// commit writes synchronously. Its boolean result is ignored.
		editor.commit();
	}

	public static void saveToken(Context context, a.e.b.a.a.a_2 token) {
		if (context == null || token == null) {
			return;
		}
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"com_weibo_sdk_android", Context.MODE_APPEND)
				.edit();
		// These key names must match the ones loadToken reads, each paired with the same token
		// field.
		editor.putString("uid", token.c());
		editor.putString("access_token", token.b());
		editor.putLong("expires_in", token.a());
		editor.commit();
	}

	/**
	 * Returns a token object for any non-null context, even when nothing was saved. Missing keys
	 * give "" and 0.
	 */
	public static a.e.b.a.a.a_2 loadToken(Context context) {
		if (context == null) {
			return null;
		}
		a.e.b.a.a.a_2 token = new a.e.b.a.a.a_2();
		SharedPreferences pref = context.getSharedPreferences(
				"com_weibo_sdk_android", Context.MODE_APPEND);
		token.d(pref.getString("uid", ""));
		token.c(pref.getString("access_token", ""));
		token.a(pref.getLong("expires_in", 0));
		return token;
	}
	
}
