package cn.selvolia.typ.com.utils;

import java.util.Base64;

/**
 * Base64 编解码 (RFC 4648, with padding).
 */
public class Base64Coder {

	public static byte[] decode(String s) {
		return Base64.getDecoder().decode(s);
	}

	public static char[] encode(byte[] in) {
		return Base64.getEncoder().encodeToString(in).toCharArray();
	}
}
