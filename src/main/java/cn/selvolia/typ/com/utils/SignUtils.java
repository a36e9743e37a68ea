package cn.selvolia.typ.com.utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * 开放平台签名: the values in the order of their keys, joined, then MD5.
 */
public class SignUtils {

	public static String getSign(Map<String, String> valuesMap) {
		StringBuilder joined = new StringBuilder();
		// TreeMap orders by key, so the map's own order does not matter. Only values are joined.
		for (String value : new TreeMap<String, String>(valuesMap).values()) {
			joined.append(value);
		}
		return MD5.MD5Encryption(joined.toString());
	}
}
