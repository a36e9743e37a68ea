package cn.selvolia.typ.com.utils;

import android.util.Base64;
import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {

	/**
	 * Returns null, after only a log line, when the key is null or not 24 characters long.
	 */
	public static String encrypt(String sSrc, String sKey) throws Exception {
		String ret = null;
		if (sKey == null) {
			Log.d("AES", "Key为空null");
		} else if (sKey.length() != 24) {
			Log.d("AES", "Key长度不是24位");
		} else {
			byte[] raw = Base64.decode(sKey, Base64.NO_PADDING);  
			// 24 Base64 characters ending in "==" decode to 16 bytes, an AES-128 key.
			raw = Base64Coder.decode(sKey);
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			byte[] encrypted = cipher.doFinal(sSrc.getBytes());
			ret = new String(Base64Coder.encode(encrypted));
		}
		return ret;
	}
}
