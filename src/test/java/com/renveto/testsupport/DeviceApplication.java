package com.renveto.testsupport;

import android.os.Environment;

import com.renveto.MyApplication;
import com.renveto.cache.CommonPrefs;
import com.renveto.cache.ConfigPrefs;
import com.renveto.cache.CookieStore;
import com.renveto.cache.HttpCachePrefs;

import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app as the Robolectric host runs it, once per test: the device's side is set up first (a
 * mounted external storage card, where the app keeps its Photo/Image/Download/Apk folders; a new
 * process, so no preference singleton or progress dialog of an earlier test is left), then the app's own
 * MyApplication starts.
 */
public class DeviceApplication extends MyApplication {
	@Override
	public void onCreate() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		for (Class<?> prefs : new Class<?>[]{CookieStore.class, CommonPrefs.class, ConfigPrefs.class, HttpCachePrefs.class}) {
			try {
				Field instance = prefs.getDeclaredField("mInstance");
				instance.setAccessible(true);
				instance.set(null, null);
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
		try {
			// the progress dialog an earlier test left open (its window belongs to a gone looper)
			Field progress = app.util.DialogUtil.class.getDeclaredField("progressDialog");
			progress.setAccessible(true);
			progress.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		super.onCreate();
	}
}
