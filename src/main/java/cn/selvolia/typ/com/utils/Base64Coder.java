/*
 * Wraps the platform Base64: decode takes default flags, and encode returns one unwrapped line as
 * a char array.
 */
package cn.selvolia.typ.com.utils;

import android.util.Base64;

/**
 * Base64 编解码 (RFC 4648, with padding).
 */
public class Base64Coder {

	public static byte[] decode(String s) {
		return Base64.decode(s, Base64.DEFAULT);
	}

	public static char[] encode(byte[] in) {
		return Base64.encodeToString(in, Base64.NO_WRAP).toCharArray();
	}
}
