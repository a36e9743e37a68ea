/*
 * Turns Bluetooth broadcasts into updates for the device list screen. Found and bond-changed
 * devices go to the shared DeviceScanner, and the screen's adapter then redraws. The end of
 * discovery posts message 4 so that DeviceListHandler closes the searching dialog. Actions without
 * a branch here are ignored.
 */
package com.renvenix.golo.bluetooth.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvenix.golo.bluetooth.manager.DeviceScanner;

/**
 * 广播监听者（广播类型：探测到远程设备，绑定状态改变）.
 */
final class BluetoothReceiver extends BroadcastReceiver {

	final DeviceListActivity activity;
	
	BluetoothReceiver(DeviceListActivity deviceListActivity) {
		activity = deviceListActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// 如果是发现远程设备
		if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			// 获取搜索到的远程设备.
			BluetoothDevice device = intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			DeviceScanner.getInstance().addDevice(device);
			// 使列表数据有效更新.
			activity.adapter.notifyDataSetChanged();
		} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			// Posted through the handler rather than touching the dialog directly; if no dialog is
			// showing, message 4 does nothing.
			activity.handler.sendEmptyMessage(4);
		} else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
			// 状态改变的广播
			BluetoothDevice device = intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			DeviceScanner.getInstance().updateDevice(device);
			// 使列表数据有效更新.
			activity.adapter.notifyDataSetChanged();
		}
	}
}
