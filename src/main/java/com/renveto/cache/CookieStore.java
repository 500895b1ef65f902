/*
 * Keeps the user's session as one JSON string in the "Cookies" prefs file, cached as a CookieData
 * in the singleton. Every static helper goes through getInstance() and the lazy loadCookies(), so
 * the stored JSON is parsed at most once until saveCookies replaces the cached object. A session
 * counts as logged in when tempMd5 is non-empty; clearSession writes an empty record keeping only
 * the mobile number and wipes WebView cookies.
 */
package com.renveto.cache;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import app.base.BaseApplication;
import app.prefs.PrefsHelper;
import app.util.StringUtil;

import com.google.gson.Gson;
import com.renveto.bean.UserInfo;

public class CookieStore extends PrefsHelper {
	private static CookieStore mInstance;
	private CookieData cookies;

	private CookieStore(Context context) {
		super(context, "Cookies");
	}

	private CookieData loadCookies() {
		if (cookies == null) {
			cookies = new Gson().fromJson(getString("user_cookies", "{}"), CookieData.class);
		}
		return cookies;
	}

	public static CookieData getCookies() {
		return getInstance().loadCookies();
	}
	
	/**
	 * The stored userId and tempMd5 overwrite those in data, which is changed in place before
	 * saving.
	 */
	public static void mergeCookies(CookieData data) {
		CookieData oldCookies = getCookies();
		data.setUserId(oldCookies.getUserId());
		data.setTempMd5(oldCookies.getTempMd5());
		getInstance().saveCookies(data);
	}
	
	public static boolean isCurrentUser(String compareUserid) {
		// isLoggedIn is checked first; once someone is logged in, compareUserid must not be null.
		return isLoggedIn() && compareUserid.equals(getInstance().loadCookies().getUserId());
	}
	
	/**
	 * 获取用户缓存
	 */
	public static final CookieStore getInstance() {
		if (mInstance == null) {
			synchronized (CookieStore.class) {
				if (mInstance == null) {
					mInstance = new CookieStore(BaseApplication.getApplication());
				}
			}
		}
		return mInstance;
	}
	
	/**
	 * 清除用户信息
	 */
	public static void clearSession(Context context) {
		CookieData tempCookies=new CookieData();
		UserInfo cookies=CookieStore.getInstance().loadCookies();
		if(cookies!=null && StringUtil.isNotEmpty(cookies.getMobile())){
			tempCookies.setMobile(cookies.getMobile());
		}
		CookieStore.getInstance().saveCookies(tempCookies);
		
		// CookieSyncManager.getInstance() needs createInstance to have run, hence this order.
		CookieSyncManager.createInstance(context);
		CookieManager cm = CookieManager.getInstance();
		cm.removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * 判断是否有用户登录
	 */
	public static boolean isLoggedIn() {
		CookieData data = CookieStore.getInstance().loadCookies();
		if (data == null) {
			return false;
		}
		return !StringUtil.isEmpty(data.getTempMd5());
	}

	public void saveCookies(CookieData cookies) {
		this.cookies = cookies;
		putString("user_cookies", new Gson().toJson(cookies));

	}

	public static String appendUidParam(String newUrl) {
		if (CookieStore.isLoggedIn()) {
			if (newUrl.contains("?")) {
				// Example: "a/b?x=1" becomes "a/b?x=1&uid=" plus tempMd5; a URL without '?' gets
				// "?uid=" instead.
				newUrl += "&uid=" + CookieStore.getCookies().getTempMd5();
			} else {
				newUrl += "?uid=" + CookieStore.getCookies().getTempMd5();
			}
		}
		return newUrl;
	}

}
