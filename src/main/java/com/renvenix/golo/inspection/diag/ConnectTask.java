/*
 * Runs the link connection off the UI thread, then back on the UI thread starts the reading,
 * timeout and mode-switch work for the new link. DiagLinkService.start creates and executes it.
 * doInBackground returns a Boolean, and onPostExecute unboxes it to choose the success or failure
 * path, reporting each to the service's handler as message 3 or 4.
 */
package com.renvenix.golo.inspection.diag;

import android.os.AsyncTask;
import android.os.HandlerThread;
import android.util.Log;

import com.renvenix.golo.inspection.utils.DiagLinkType;
import com.renvenix.golo.log.Logger;

import java.io.IOException;

/**
 * Chooses the transport by DiagLinkType.wifiOrBluetooth: 0 uses Wi-Fi, 1 uses Bluetooth, and any other
 * value fails without trying.
 */
final class ConnectTask extends AsyncTask {
	final DiagLinkService service;

	ConnectTask(DiagLinkService service) {
		this.service = service;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected final Object doInBackground(Object[] args) {
		boolean success = true;
		Log.e("golo", "wifi or bt:  " + DiagLinkType.wifiOrBluetooth);
		if (DiagLinkType.wifiOrBluetooth == 0) {
			success = service.connectWifi();
		} else if (DiagLinkType.wifiOrBluetooth == 1) {
			Log.e("golo", "...开始连接蓝牙...");
			success = service.connectBluetooth();
		} else {
			success = false;
		}
		return Boolean
				.valueOf(success);
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The cast holds because doInBackground returns a Boolean on every path.
		boolean success = ((Boolean) result).booleanValue();
		super.onPostExecute(Boolean.valueOf(success));
		if (success) {
			Logger.verbose("weige", "----connect_success_bt_wifi----");
			if (service.handler != null) {
				service.handler.sendEmptyMessage(3);
			}
			// A Bluetooth link is read by its own thread. For Wi-Fi the read thread is reused if it
			// is already alive; otherwise a fresh looper and ReadHandler are made.
			if (DiagLinkType.wifiOrBluetooth == 1) {
				service.bluetoothReadThread = new BluetoothReadThread();
				service.bluetoothReadThread.connection = service;
				service.bluetoothReadThread.start();
			} else {
				if (service.readThread == null) {
					service.readThread = new HandlerThread("read_bt");
					service.readThread.start();
					service.readHandler = new ReadHandler(service, service.readThread.getLooper());
				}
				Logger.info("weige", "...开启接收返回指令线程...");
				service.readHandler.sendEmptyMessage(0);
			}
			// Any earlier timeout thread is quit first. A new one then posts message 0 to
			// TimeoutHandler after 30 × 1000 = 30000 ms.
			service.quitTimerThread();
			service.timerThread = new HandlerThread("start_timer_out");
			service.timerThread.start();
			service.timeoutHandler = new TimeoutHandler(service, service.timerThread.getLooper());
			service.timeoutHandler.sendEmptyMessageDelayed(0, 30 * 1000);
			// This must be set before ModeSwitchThread starts. closeConnections, called during the
			// connect attempt, leaves running false, and the thread's loop would then end at once.
			service.running = true;
			new ModeSwitchThread(service).start();
		} else{
			// On failure the streams and sockets are released before the handler hears message 4.
			try {
				service.closeConnections();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (service.handler != null) {
				service.handler.sendEmptyMessage(4);
			}
		}
	}

}
