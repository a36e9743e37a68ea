/*
 * Background job for the reset button: it turns the Bluetooth adapter off, waits 2.5 s, turns it
 * on, waits 2.5 s more, then posts message 2 so the reset dialog closes.
 */
package com.renvenix.golo.bluetooth.activity;

import com.renvenix.golo.bluetooth.manager.BluetoothAdapterHelper;

/**
 * 异步处理：仅用于重置蓝牙搜索设备.
 */
final class DiscoveryTask implements Runnable {

	final DeviceListActivity activity;

	DiscoveryTask(DeviceListActivity deviceListActivity) {
		activity = deviceListActivity;

	}

	@Override
	public final void run() {
		BluetoothAdapterHelper.getInstance().disableAdapter();
		try {
			Thread.sleep(2500);
		} catch (InterruptedException p) {
			p.printStackTrace();
		}
		BluetoothAdapterHelper.getInstance().enableAdapter();
		try {
			Thread.sleep(2500);
		} catch (InterruptedException p) {
			p.printStackTrace();
		}
		activity.handler.sendEmptyMessage(2);
	}
}
