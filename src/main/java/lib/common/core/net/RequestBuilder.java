package lib.common.core.net;

import android.content.Context;
import android.os.Build;

import com.zenbevio.pay.utils.Md5Signer;
import com.zenbevio.secure.model.UserInfo2;
import com.zenbevio.secure.request.TransType;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Builds, signs and sends the card-pay SDK's gateway requests. A request is one JSON object POSTed
 * (UTF-8) to the gateway setting; the answer is one JSON object. The SDK signature "sign_sdk" is
 * the MD5 of the request's other non-empty fields ("k=v" ordered by key, joined by '&') plus
 * "&key=" {@link #SDK_KEY}.
 */
public final class RequestBuilder {
	/** Gateway host and port (this machine; -Dpaygate.host / -Dpaygate.port override them). */
	public static final String HOST = System.getProperty("paygate.host", "127.0.0.1");
	public static final int PORT = Integer.getInteger("paygate.port", 18082);
	/** The gateway URL, and the one the order's test mode uses. */
	public static volatile String serverUrl = "http://" + HOST + ":" + PORT + "/paygate";
	public static volatile String testServerUrl = "http://" + HOST + ":" + PORT + "/paygate-test";
	/** Base of the gateway's web pages (bank list, agreements, help). */
	public static volatile String webUrl = "http://" + HOST + ":" + PORT + "/h5";
	public static volatile String testWebUrl = "http://" + HOST + ":" + PORT + "/h5/test";
	public static final String SDK_KEY = "paysdk-0001";
	public static final String SDK_VERSION = "1.0";
	public static int timeoutMillis = 15000;

	private RequestBuilder() {
	}

	/** The fields every request carries: the merchant's signed order, the SDK and the device. */
	public static JSONObject createParams(Context context, UserInfo2 userInfo) {
		JSONObject object = new JSONObject();
		try {
			if (userInfo != null && userInfo.order != null) {
				Iterator<String> keys = userInfo.order.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					object.put(key, userInfo.order.opt(key));
				}
			}
			object.put("sdk_version", SDK_VERSION);
			object.put("platform", "android");
			object.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
			object.put("device_model", String.valueOf(Build.MODEL));
			if (context != null) {
				object.put("app_package", context.getPackageName());
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return object;
	}

	/** The SDK signature of a request. */
	public static String signOf(JSONObject object) {
		List<String> keys = new ArrayList<String>();
		Iterator<String> it = object.keys();
		while (it.hasNext()) {
			String key = it.next();
			if (!"sign_sdk".equals(key) && object.optString(key, "").length() > 0) {
				keys.add(key);
			}
		}
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (String key : keys) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(key).append('=').append(object.optString(key));
		}
		return Md5Signer.getInstance().sign(sb.toString(), SDK_KEY);
	}

	/**
	 * Names the transaction, signs the request, POSTs it to the gateway and returns the answer;
	 * null when the gateway can't be reached or answers no JSON object. Runs on a background
	 * thread.
	 */
	public static JSONObject sign(JSONObject object, UserInfo2 userInfo, TransType transType) {
		try {
			object.put("transcode", transType.code);
			object.put("sign_sdk", signOf(object));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		String url = userInfo != null && userInfo.testMode ? testServerUrl : serverUrl;
		try {
			return new JSONObject(post(url, object.toString()));
		} catch (Exception e) {
			return null;
		}
	}

	static String post(String url, String body) throws java.io.IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(timeoutMillis);
			conn.setReadTimeout(timeoutMillis);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes(StandardCharsets.UTF_8));
			out.close();
			InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while (in != null && (n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			return new String(buf.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			conn.disconnect();
		}
	}
}
