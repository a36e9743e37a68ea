package cn.selvolia.typ.com.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import cn.selvolia.typ.com.SrTpyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 公共方法
 */
public class CommonUtils {
	/** The AES key of the signed time stamps, Base64 of 16 bytes. */
	private static final String AES_KEY = "WU2ILw7KXBJkK6UHAwN5Uo==";

	public static Dialog createLoadingDialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		// Not cancelable, so the back key cannot close it. Callers must cancel it on every
		// outcome.
		dialog.setCancelable(false);
		return dialog;
	}

	public static boolean isNetworkConnection() {
		ConnectivityManager manager = (ConnectivityManager) SrTpyApplication.mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A null active network means offline.
		return info != null && info.isConnected();
	}

	/** 时间戳: seconds since 1970. */
	public static String getTimestamp() {
		// Integer division drops the milliseconds: 1700000000999 ms gives "1700000000".
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/** The time stamp encrypted with AESUtils, or "" when that fails. */
	public static String getTimestampAES() {
		try {
			return AESUtils.encrypt(getTimestamp(), AES_KEY);
		} catch (Exception e) {
			// Any encryption error yields "", so callers get no exception.
			return "";
		}
	}

	public static void loadingAnimation(Context context, ImageView view) {
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1000);
		rotate.setRepeatCount(Animation.INFINITE);
		rotate.setInterpolator(new LinearInterpolator());
		view.startAnimation(rotate);
	}

	/**
	 * Minutes of a time: of the day for "HH:mm:ss", since 1970 for "yyyy-MM-dd HH:mm:ss", so that
	 * the difference of two times of one form is their distance in minutes.
	 */
	public static long timeChangeMin(String time) {
		// A space marks the full date form.
		if (time.contains(" ")) {
			try {
				// Parsed in the device's default time zone. An unparseable date gives 0.
				return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 60000;
			} catch (ParseException e) {
				return 0;
			}
		}
		String[] parts = time.split(":");
		// "08:30:15" gives 8*60+30 = 510, and seconds are dropped. There must be at least two
		// numeric parts, or this throws.
		return Long.parseLong(parts[0].trim()) * 60 + Long.parseLong(parts[1].trim());
	}
}
