package com.zenbevio.pay.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 signing of the card-pay SDK: sign = lower-case hex MD5 of "content&key=KEY" (UTF-8).
 */
public class Md5Signer {
	private static final Md5Signer INSTANCE = new Md5Signer();

	private Md5Signer() {
	}

	public static Md5Signer getInstance() {
		return INSTANCE;
	}

	/** The signature of content with the merchant key. */
	public String sign(String content, String key) {
		return md5(content + "&key=" + key);
	}

	/** Whether sign is the signature of content with key. */
	public boolean verify(String content, String sign, String key) {
		return sign != null && sign.equalsIgnoreCase(sign(content, key));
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
