package com.renveto;

import android.content.pm.PackageManager;

import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.cache.CommonPrefs;
import com.renveto.cache.ConfigPrefs;
import com.renveto.cache.CookieStore;
import com.renveto.media.ShareDispatcher;
import com.renveto.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.base.BaseApplication;
import app.image.ImageHelper;
import cn.jpush.android.api.JPushInterface;

public class MyApplication extends BaseApplication {
	private static MyApplication instance;

	/** The installed version code, sent with every request and compared by the update check. */
	public static int appVersionCode;
	/** Debug build switch: forces demo values in a few screens and allows choosing the API server. */
	public static boolean useTestServer = false;
	/** Analytics through UmsAgent instead of JPush's page statistics. */
	public static boolean umsEnabled = false;

	public static MyApplication getInstance() {
		return instance;
	}

	public static boolean isTestServer() {
		return useTestServer && !CommonPrefs.getInstance().isDebugApiOnline();
	}

	public boolean isLoggedIn() {
		return CookieStore.isLoggedIn();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		setApplication(this);
		try {
			appVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			appVersionCode = 0;
		}
		ImageHelper.init(this);
		app.util.Logger.setEnabled(useTestServer);
		LogUtils.initLogger(useTestServer);
		ShareDispatcher.registerApps(this);
		cn.sharesdk.framework.ShareSDK.initSDK(this);
		HashMap<String, Object> weChat = new HashMap<String, Object>();
		weChat.put("AppId", AppConfig.weChatAppId);
		cn.sharesdk.framework.ShareSDK.setPlatformDevInfo(cn.sharesdk.wechat.friends.Wechat.NAME, weChat);
		JPushInterface.init(this);
		loadSystemConfig();
	}

	/** Fetches the system settings (boot ad time ...) that the splash reads from ConfigPrefs. */
	private void loadSystemConfig() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("apic", "system_config");
		ApiClient.send(params, new ApiResponseHandler(this, false) {
			@Override
			public void onOk(JSONObject root, String error, String message, JSONArray list) {
				super.onOk(root, error, message, list);
				if ("0".equals(error)) {
					ConfigPrefs.getInstance().saveConfig(root.toString());
				}
			}
		});
	}
}
