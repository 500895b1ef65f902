/*
 * Answers connectivity questions from the application's active network, read afresh on each call;
 * both checks report false when there is no connectivity service or no active network.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.base.BaseApplication;

public class NetworkUtil {

	private static NetworkInfo activeNetwork() {
		ConnectivityManager cm = (ConnectivityManager) BaseApplication.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected() {
		NetworkInfo info = activeNetwork();
		// A Wi-Fi network counts only while it is also connected.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
