package com.renvenix.golo.utils;

import android.util.Log;

import java.util.Locale;

/**
 * 数字转换工具类
 */
public final class CodeUtils {
	/**
	 * bytes转换成十六进制字符串
	 * 
	 * @param bytes
	 *            byte数组
	 * @return String 十六进制字符串
	 */
	public static String bytesToHexString(byte[] bytes) {
		// Null and empty input both give an empty string rather than an exception.
		if (bytes == null || bytes.length == 0) {
			Log.e("CodeUtils", "param b is null");
			return "";
		}
		String hexString = "";
		for (byte b : bytes) {
			// Masking with 0xff turns a signed byte such as -1 into 255, giving "ff" instead of a
			// sign-extended value.
			String temp = Integer.toHexString(b & 0xff);
			// Pads single digits so each byte always takes two characters, e.g. 0x0A becomes "0A".
			if (temp.length() == 1) {
				temp = '0' + temp;
			}
			hexString += temp.toUpperCase(Locale.getDefault());
		}

		return hexString;
	}

	/**
	 * 字符串转byte数组，每个byte对象
	 * 
	 * @param hexString
	 *            字符串
	 * @return byte数组
	 */
	private static byte[] hexStringToBytes(String hexString) {
		// Returns null for null or blank input; callers must check before indexing.
		if (hexString == null || hexString.trim().equals("")) {
			return null;
		}

		hexString = hexString.toUpperCase(Locale.getDefault());
		// An odd trailing character is dropped; for example "ABC" yields one byte.
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		byte[] bytes = new byte[length];
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			// A character outside 0-9/A-F gives indexOf -1, which is not rejected here.
			bytes[i] = (byte) (("0123456789ABCDEF".indexOf(hexChars[pos]) << 4) | "0123456789ABCDEF"
					.indexOf(hexChars[pos + 1]));
		}
		
		return bytes;
	}

	/**
	 * byte数组转int
	 * 
	 * @param bytes
	 *            byte数组
	 */
	public static int bytesToInt(byte[] bytes) {
		// Big-endian: {0x01, 0x02} becomes "0102", which parses to 258. Empty input gives "" and
		// Integer.valueOf throws NumberFormatException; more than four bytes with a high bit set
		// also overflows int and throws.
		String hexString = bytesToHexString(bytes);
		return Integer.valueOf(hexString, 16);
	}

	/**
	 * int转byte数组
	 * 
	 * @param number
	 *            整形 (两字节)
	 */
	public static byte[] intToBytes(int number) {
		// Pads to at least four hex digits, so 0 to 0xFFFF gives two bytes, e.g. 5 becomes "0005",
		// i.e. {0x00, 0x05}. Larger or negative numbers give more bytes.
		String s = Integer.toHexString(number);
		while (s.length() < 4) {
			s = "0" + s;
		}

		return hexStringToBytes(s);
	}

	/**
	 * The low byte of the number, e.g. 0x1234 gives 0x34, so a count that passes 0xFF wraps.
	 */
	public static byte intToByte(int number) {
		String s = Integer.toHexString(number);
		while (s.length() < 2 || s.length() % 2 != 0) {
			s = "0" + s;
		}

		byte[] bytes = hexStringToBytes(s);
		if (null != bytes) {
			return bytes[bytes.length - 1];
		}
		return 0x00;
	}
}
