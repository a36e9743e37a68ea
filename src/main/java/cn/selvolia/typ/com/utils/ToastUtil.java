package cn.selvolia.typ.com.utils;

import android.widget.Toast;

import cn.selvolia.typ.com.SrTpyApplication;

public class ToastUtil {
	
	/**
	 * Uses the application context, so no activity is needed.
	 */
	public static void show(String info){
		Toast.makeText(SrTpyApplication.mContext,
				info, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * info is a string resource id, not a number to display.
	 */
	public static void show(int info){
		Toast.makeText(SrTpyApplication.mContext,
				info, Toast.LENGTH_LONG).show();
	}

}
