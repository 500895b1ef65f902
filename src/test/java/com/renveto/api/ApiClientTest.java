/*
 * Checks that ApiClient.buildRequestParams drops empty values and the seckey. It then checks that
 * the remaining values are signed as an MD5 of the values in key order. rstr and version are read
 * back from params afterwards, so the call adds them to the map it is given.
 */
package com.renveto.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.Md5Util;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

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
}
