/*
 * Logs each message at error level under the single tag TPY.
 */
package cn.selvolia.typ.com.log;

import android.util.Log;

/**
 * 调试日志
 */
public class DLog {
	private static final String TAG = "TPY";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
