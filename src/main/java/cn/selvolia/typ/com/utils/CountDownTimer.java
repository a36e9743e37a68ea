package cn.selvolia.typ.com.utils;

/**
 * 倒计时: the platform's CountDownTimer, ticking on the thread that created it.
 */
public abstract class CountDownTimer extends android.os.CountDownTimer {

	public CountDownTimer(long millisInFuture, long countDownInterval) {
		// Both values are passed on unchanged, in milliseconds as the platform class takes them.
		super(millisInFuture, countDownInterval);
	}
}
