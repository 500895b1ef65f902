/*
 * Keeps the server's system configuration as JSON in the "Config" prefs file and returns it parsed
 * as a SystemConfig through the static getConfig(). The parsed object is cached in the singleton;
 * saveConfig stores new JSON and drops the cache so the next read parses it again.
 */
package com.renveto.cache;

import android.content.Context;

import com.google.gson.Gson;
import com.renveto.MyApplication;
import com.renveto.bean.SystemConfig;

import app.prefs.PrefsHelper;

public class ConfigPrefs extends PrefsHelper {
	private static ConfigPrefs mInstance;
	private SystemConfig config;

	private ConfigPrefs(Context context) {
		super(context, "Config");
	}

	private SystemConfig loadConfig() {
		if (config == null) {
			// With nothing saved, "{}" parses to a SystemConfig with no fields taken from JSON,
			// not null.
			config = new Gson().fromJson(getString("system_config", "{}"), SystemConfig.class);
		}
		return config;
	}

	public void saveConfig(String json) {
		config = null;
		putString("system_config", json);
	}

	public static SystemConfig getConfig() {
		return getInstance().loadConfig();
	}

	public static final ConfigPrefs getInstance() {
		if (mInstance == null) {
			synchronized (ConfigPrefs.class) {
				if (mInstance == null) {
					mInstance = new ConfigPrefs(MyApplication.getInstance());
				}
			}
		}
		return mInstance;
	}
}
