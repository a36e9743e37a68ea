/*
 * Reads and writes strings in the private preference file named by prefsName. getInstance must run
 * once before putString or getString, because only the constructor sets the static prefs field.
 */
package com.renvenix.golo.broadcast;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好存取.
 */
public  class PreferenceStore {
	
	private static SharedPreferences prefs = null;
	private static String prefsName = "diag";
	private static PreferenceStore instance = null;

	public static PreferenceStore getInstance(Context context) {
		if (instance == null) {
			synchronized (PreferenceStore.class) {
				instance = new PreferenceStore(context);
			}
		}
		return instance;
	}
	
	private PreferenceStore(Context ctx){
		// The context must be an Application, because it is cast before use.
		prefs = ((Application)ctx).getSharedPreferences(prefsName, Context.MODE_PRIVATE);	
	}

	/**
	 * 偏好写.
	 * @param item 偏好键.
	 * @param val 偏好值.
	 */
	public static void putString(String item, String val) {
		prefs.edit().putString(item, val).commit();
	}

	/**
	 * 偏好读.
	 * @param item 偏好键.
	 * @return 偏好值.
	 */
	public static String getString(String item) {
		// A missing key returns an empty string.
		return prefs.getString(item, "");
	}
}
