/*
 * Process-wide key-value settings store backed by the PrefsHelper file named "Common", reached
 * through the lazily created singleton getInstance(). Most methods are thin get/put pairs on a
 * fixed key. Per-item values (cart selection, ziti phone and flag, cached JSON) are stored under a
 * fixed prefix joined with a caller-supplied id. The cart total key also appends the current user
 * id from CookieStore, so each logged-in user gets a separate count. Search history is kept as one
 * '#'-joined string, newest first, and parsed back into a list on each read.
 */
package com.renveto.cache;

import android.content.Context;

import app.base.BaseApplication;
import app.prefs.PrefsHelper;
import app.util.StringUtil;

import java.util.ArrayList;

public class CommonPrefs extends PrefsHelper {
	/**
	 * Single shared instance, built on the first getInstance() call from
	 * BaseApplication.getApplication().
	 */
	private static CommonPrefs mInstance;
	private CommonPrefs(Context context) {
		super(context, "Common");
	}

	/**
	 * 获取常用设置缓存
	 */
	public static final CommonPrefs getInstance() {
		// The outer test skips locking once the instance exists; the inner test stops two threads
		// that both passed the outer test from each building one.
		if (mInstance == null) {
			synchronized (CommonPrefs.class) {
				if (mInstance == null) {
					mInstance = new CommonPrefs(BaseApplication.getApplication());
				}
			}
		}
		return mInstance;
	}

	public boolean isTipsShown() {
		return getBoolean("key_tips_wx6.7.3", true);
	}

	public void setTipsShown(boolean tipsShown) {
		putBoolean("key_tips_wx6.7.3", tipsShown);
	}

	public void saveCartTotal(int count) {
		// Key is the prefix plus the current user's id, e.g. user "42" writes "key_cart_total42";
		// a null id becomes the suffix "null" through string concatenation.
		putInt("key_cart_total" + CookieStore.getCookies().getUserId(), count);
	}

	public void setCartSelect(String selectId, boolean select) {
		putBoolean("key_cart_select" + selectId, select);
	}

	public boolean isCartSelect(String selectId) {
		// Ids with nothing stored count as selected, so the first toggleCartSelect on a new id
		// stores false.
		return getBoolean("key_cart_select" + selectId, true);
	}

	/**
	 * Reads, inverts and writes back the flag, then returns the new value.
	 */
	public boolean toggleCartSelect(String selectId) {
		boolean select = !isCartSelect(selectId);
		setCartSelect(selectId, select);
		return select;
	}

	public boolean isDisabled() {
		// Reads the key that setMomoDownloadApk writes, false until set; AppUpdater downloads on
		// its own only when this is true.
		return getBoolean("key_momo_download_apk", false);
	}

	public void saveZitiPhone(String sid, String phone) {
		putString("key_ziti_phone" + sid, phone);
	}

	public String getZitiPhone(String sid) {
		return getString("key_ziti_phone" + sid, "");
	}

	public void setZitiEd(String sid, boolean ed) {
		putBoolean("key_ziti_ed" + sid, ed);
	}

	public boolean isZitiEd(String sid) {
		return getBoolean("key_ziti_ed" + sid, false);
	}
	
	/**
	 * Key is "key_cache" plus the caller's key; getCache returns "" for a key with nothing saved.
	 */
	public void saveCache(String key, String json){
		putString("key_cache"+key, json);
	}
	
	public String getCache(String key){
		return getString("key_cache"+key, "");
	}

	public boolean isDebugApiOnline() {
		return getBoolean("key_debug_api_online", true);
	}

	public void setDebugApiOnline(boolean debugApiOnline) {
		putBoolean("key_debug_api_online", debugApiOnline);
	}

	public boolean isRelogin() {
		return getBoolean("key_is_relogin", false);
	}

	public void setRelogin(boolean relogin) {
		putBoolean("key_is_relogin", relogin);
	}

	/**
	 * Empty keywords and keywords already in the list are ignored, so repeating a search does not
	 * move it to the front.
	 */
	public void addSearchHistory(String keyword) {
		if(StringUtil.isEmpty(keyword)){
			return;
		}
		ArrayList<String> searchHistory = getSearchHistory();
		boolean add = true;
		// Scans the whole list without stopping early; add ends false if any entry matches
		// exactly.
		for (int i = 0; i < searchHistory.size(); i++) {
			if(searchHistory.get(i).equals(keyword)){
				add = false;
			}
		}
		if(add){
			String his = getString("key_search_history", "");
			if (StringUtil.isNotEmpty(his)) {
				keyword = keyword + "#" + his;
			}
			// With 8 stored entries the new string holds 9, and cutting at the last '#' drops the
			// oldest. Example: stored "b#c#d#e#f#g#h#i" plus "a" gives "a#b#c#d#e#f#g#h#i",
			// trimmed to "a#b#c#d#e#f#g#h".
			if(searchHistory.size() == 8){
				int endIndex = keyword.lastIndexOf("#");
				keyword = keyword.substring(0 , endIndex);
			}
			putString("key_search_history", keyword);
		}
	}

	public void clearSearchHistory(){
		putString("key_search_history", "");
	}

	/**
	 * Builds a new list on each call, so changing it does not change the stored history.
	 */
	public ArrayList<String> getSearchHistory(){
		ArrayList<String> searchList = new ArrayList<String>();
		String his = getString("key_search_history", "");
		if (StringUtil.isNotEmpty(his)) {
			// split with the default limit drops trailing empty strings, so no empty entry comes
			// from a trailing '#'.
			String[] split = his.split("#");
			for (int i = 0; i < split.length; i++) {
				searchList.add(split[i]);
			}
		}
		return searchList;
	}

	public void setJpushType(String type){
		putString("jpush_type", type);
	}

	public void setJpushValue(String value){
		putString("jpush_value", value);
	}

	public void setJpushAlias(String alias){
		putString("jpush_alias", alias);
	}

	public String getJpushType(){
		return getString("jpush_type", "");
	}

	public String getJpushValue(){
		return getString("jpush_value", "");
	}

	public String getJpushAlias(){
		return getString("jpush_alias", "");
	}

	public void saveAddressHistory(String address){
		putString("key_address_history", address);
	}

	public String getAddressHistory(){
		return getString("key_address_history", "");
	}

	public void setJpushTags(String tags){
		putString("jpush_tags", tags);
	}

	public String getJpushTags(){
		return getString("jpush_tags", "");
	}

	/**
	 * Writes the flag that isDisabled() reads.
	 */
	public void setMomoDownloadApk(boolean downloaded) {
		putBoolean("key_momo_download_apk", downloaded);
	}
}
