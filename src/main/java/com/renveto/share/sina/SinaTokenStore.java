/*
 * Persists a Weibo token's uid, token string and expiry time in one SharedPreferences file, reads
 * them back into a new Oauth2AccessToken, and clears that file. A null context makes each method
 * return at once, and saveToken also returns at once for a null token.
 */
package com.renveto.share.sina;

import android.content.Context;
import android.content.SharedPreferences;

public class SinaTokenStore {

	public static void clearToken(Context context) {
		if (context == null) {
			return;
		}
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"com_weibo_sdk_android", Context.MODE_APPEND)
				.edit();
		// clear removes every key in this preferences file, not only the three written by
		// saveToken.
		editor.clear();
		// commit writes synchronously before returning.
		editor.commit();
	}

	public static void saveToken(Context context, com.sina.weibo.sdk.auth.Oauth2AccessToken token) {
		if (context == null || token == null) {
			return;
		}
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"com_weibo_sdk_android", Context.MODE_APPEND)
				.edit();
		editor.putString("uid", token.getUid());
		editor.putString("access_token", token.getToken());
		editor.putLong("expires_in", token.getExpiresTime());
		editor.commit();
	}

	public static com.sina.weibo.sdk.auth.Oauth2AccessToken loadToken(Context context) {
		if (context == null) {
			return null;
		}
		com.sina.weibo.sdk.auth.Oauth2AccessToken token = new com.sina.weibo.sdk.auth.Oauth2AccessToken();
		SharedPreferences pref = context.getSharedPreferences(
				"com_weibo_sdk_android", Context.MODE_APPEND);
		// Missing keys fall back to defaults, so a token object is returned even when nothing was
		// saved; callers decide through isSessionValid.
		token.setUid(pref.getString("uid", ""));
		token.setToken(pref.getString("access_token", ""));
		token.setExpiresTime(pref.getLong("expires_in", 0));
		return token;
	}
	
}
