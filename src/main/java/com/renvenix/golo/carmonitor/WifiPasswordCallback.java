/*
 * Turns the reply of the box to the Wi-Fi password request into a CarMonitorBean status for the
 * callback of the task.
 */
package com.renvenix.golo.carmonitor;

import android.util.Log;

import com.renvenix.golo.message.Packet;
import com.renvenix.golo.message.ResponseCallback;

/**
 * 接收WiFi密码回调
 * 
 * @ClassName WifiPasswordCallback
 */
final class WifiPasswordCallback implements ResponseCallback {

	private CarMonitorBean bean;

	final CarMonitoringTask task;

	WifiPasswordCallback(CarMonitoringTask task) {
		this.task = task;
	}

	@Override
	public final void onResponse(final Packet response) {
		final byte[] body = response.getBody();
		byte cmdCode = -1;
		final byte[] option = response.getHead().getOption();
		bean = new CarMonitorBean();
		// Only replies whose first option byte matches are reported. If the second byte differs,
		// the bean still goes out, with command code -1 and no error code.
		if (option[0] == 0x6F) {
			if (option[1] == 0x04) {
				cmdCode = 0x04;
                Log.d("weige", "query wifi pw body[0]:" + body[0]);

                // The first body byte maps to error codes: 0 gives 22, 1 gives 24, and any other
                // value gives 23.
                if (body[0] == 0x00) {
					bean.setErrorCode(22);
				} else if (body[0] == 0x01) {
					bean.setErrorCode(24);
				} else {
					bean.setErrorCode(23);
				}
			}
			bean.setCmdCode(cmdCode);

			if (task.callback != null) {
				task.callback.onSuccess(bean);
			}
		}
	}
}
