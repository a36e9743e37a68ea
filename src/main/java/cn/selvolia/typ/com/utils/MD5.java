package cn.selvolia.typ.com.utils;

import java.security.MessageDigest;

/**
 * MD5加密: the lower-case hex digest of the string's UTF-8 bytes.
 */
public class MD5 {

	public static String MD5Encryption(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// The mask and %02x give two hex digits per byte, e.g. byte -1 gives "ff".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// Any failure returns "".
			return "";
		}
	}
}
