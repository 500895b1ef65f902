/*
 * Caches HTTP response JSON in the "HttpCache" prefs file under "key_http_cache" plus the request
 * URL, through a lazily created singleton; getHttpCache returns "" for a URL with nothing saved.
 */
package com.renveto.cache;

import android.content.Context;

import app.base.BaseApplication;
import app.prefs.PrefsHelper;

public class HttpCachePrefs extends PrefsHelper {
	private static HttpCachePrefs mInstance;

	private HttpCachePrefs(Context context) {
		super(context, "HttpCache");
	}

	/**
	 * 获取网络请求缓存
	 */
	public static final HttpCachePrefs getInstance() {
		if (mInstance == null) {
			synchronized (HttpCachePrefs.class) {
				if (mInstance == null) {
					mInstance = new HttpCachePrefs(BaseApplication.getApplication());
				}
			}
		}
		return mInstance;
	}
	
	public void saveHttpCache(String url, String json){
		putString("key_http_cache"+url, json);
	}
	
	public String getHttpCache(String url){
		return getString("key_http_cache"+url, "");
	}
}
