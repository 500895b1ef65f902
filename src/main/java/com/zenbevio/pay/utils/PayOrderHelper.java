package com.zenbevio.pay.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;

/**
 * Order helpers of the card-pay SDK: the text to sign, the order as JSON, and a lenient JSON
 * parse of the SDK's answers.
 */
public class PayOrderHelper {

	/** The order's non-empty fields by name (sign included). */
	static Map<String, String> fields(PayOrder order) {
		Map<String, String> map = new TreeMap<String, String>();
		for (Field f : PayOrder.class.getDeclaredFields()) {
			if (f.getType() != String.class) {
				continue;
			}
			f.setAccessible(true);
			try {
				String value = (String) f.get(order);
				if (value != null && value.length() > 0) {
					map.put(f.getName(), value);
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return map;
	}

	/**
	 * The text that is signed: "key=value" of every non-empty field but sign, ordered by key and
	 * joined by '&'.
	 */
	public static String contentToSign(PayOrder order) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : fields(order).entrySet()) {
			if ("sign".equals(e.getKey())) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		return sb.toString();
	}

	/** The order as a JSON object text (non-empty fields, sign included). */
	public static String toJson(PayOrder order) {
		return new JSONObject(fields(order)).toString();
	}

	/** Parses a JSON object text; anything unparsable gives an empty object. */
	public static JSONObject parseJson(String text) {
		try {
			return new JSONObject(text);
		} catch (JSONException | NullPointerException e) {
			return new JSONObject();
		}
	}
}
