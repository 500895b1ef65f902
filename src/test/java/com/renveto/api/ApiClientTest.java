package com.renveto.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.elsanex.app.android.R;
import com.loopj.android.http.RequestParams;
import com.renveto.cache.CookieData;
import com.renveto.cache.CookieStore;
import com.renveto.testsupport.TestServers;
import com.renveto.ui.MainActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.util.Md5Util;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

	@Before
	public void setUp() {
		TestServers.reset();
	}

	@Test
	public void signsNonEmptyValuesInKeyOrderAndDropsTheKey() {
		Map<String, String> params = new HashMap<>();
		params.put("zeta", "3");
		params.put("alpha", "12");
		params.put("empty", "");
		RequestParams signed = ApiClient.buildRequestParams(params, null);
		String text = signed.toString();
		assertFalse(text.contains("seckey"));
		assertFalse(text.contains("empty="));
		// values in key order: alpha, client, rstr, seckey, version, zeta
		String expected = Md5Util.md5("12" + "3" + params.get("rstr") + "YOUR_SECKEY" + params.get("version") + "3");
		assertTrue(text, text.contains("vsign=" + expected));
	}

	@Test
	public void signedCallIsAcceptedByTheServer() {
		AtomicReference<String> error = new AtomicReference<>();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ApiClient.requestVersionCheck(new ApiResponseHandler(activity, false) {
			@Override
			public void onOk(JSONObject root, String code, String message, JSONArray list) {
				error.set(code);
			}
		});
		TestServers.await(() -> error.get() != null);
		assertEquals("0", error.get());
	}

	@Test
	public void expiredSessionClearsItAndOffersLoginInsteadOfOnOk() {
		CookieData stale = new CookieData();
		stale.setUserId("1");
		stale.setTempMd5("no-such-session");
		CookieStore.getInstance().saveCookies(stale);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AtomicReference<String> seen = new AtomicReference<>();
		Map<String, String> params = new HashMap<>();
		ApiClient.requestUserInfo(params, new ApiResponseHandler(activity) {
			@Override
			public void onOk(JSONObject root, String code, String message, JSONArray list) {
				seen.set(code);
			}
		});
		TestServers.await(() -> !CookieStore.isLoggedIn());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("登录已超时，请重新登录", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
		assertNull(seen.get());
	}
}
