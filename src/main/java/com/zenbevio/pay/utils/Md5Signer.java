package com.zenbevio.pay.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 signing of the card-pay SDK: sign = lower-case hex MD5 of "content&key=KEY" (UTF-8).
 */
public class b_2 {
	private static final b_2 INSTANCE = new b_2();

	private b_2() {
	}

	public static b_2 a() {
		return INSTANCE;
	}

	/** The signature of content with the merchant key. */
	public String a(String content, String key) {
		return md5(content + "&key=" + key);
	}

	/** Whether sign is the signature of content with key. */
	public boolean a(String content, String sign, String key) {
		return sign != null && sign.equalsIgnoreCase(a(content, key));
	}

	public static String md5(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
