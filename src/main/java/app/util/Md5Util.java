/*
 * Hashes a string's UTF-8 bytes with MD5 into 32 lowercase hex characters, returning "" for blank
 * or "null" input and when hashing fails.
 */
package app.util;

import java.security.MessageDigest;

public class Md5Util {
	public static String md5(String input) {
		if (StringUtil.isNotEmpty(input)) {
			MessageDigest mDigest;
			try {
				mDigest = MessageDigest.getInstance("MD5");
				byte[] result = mDigest.digest(input.getBytes("UTF-8"));
				StringBuilder sb = new StringBuilder(result.length * 2);
				for (byte b : result) {
					int val = (b) & 0xff;
					// Pads small bytes: 0x0a becomes "0a", keeping two characters per byte.
					if (val < 16) {
						sb.append("0");
					}
					sb.append(Integer.toHexString(val));
				}
				return sb.toString();
			} catch (Exception e) {
				Logger.logThrowable(e);
				return "";
			}

		} else {
			return "";
		}
	}
}
