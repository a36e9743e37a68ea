/*
 * Lets the user pick a Bluetooth device from a list backed by DeviceScanner. onCreate binds the
 * list, turns the adapter on, loads bonded devices and registers BluetoothReceiver, which stays
 * registered until onDestroy. Search and reset each show a progress dialog through
 * DeviceListHandler, and a later message closes it. Picking a row saves its address and name,
 * broadcasts BluetoothConnected and finishes the screen.
 */
package com.renvenix.golo.bluetooth.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.renvenix.golo.bluetooth.connection.MessageDialog;
import com.renvenix.golo.bluetooth.manager.BluetoothAdapterHelper;
import com.renvenix.golo.bluetooth.manager.DeviceScanner;
import com.renvenix.golo.broadcast.PreferenceStore;
import com.renvenix.golo.inspection.DiagnoseServiceManager;
import com.renvenix.golo.inspection.R;
import com.renvenix.golo.log.Logger;

/**
 * 蓝牙设备列表选择界面.
 */
public class DeviceListActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Package-visible so that BluetoothReceiver can call notifyDataSetChanged after it changes the
	 * device list.
	 */
	DeviceListAdapter adapter = null;
	/** 上下文. */
	private Context context = null;
	/** 显示设备. */
	private ListView deviceListView;
	/** 重置. */
	private Button resetButton;
	/** 搜索. */
	private Button searchButton;
	/** 对话框. */
	MessageDialog alertDialog = null;
	/**
	 * Created with the activity on the main thread, so messages posted from DiscoveryTask's thread
	 * are handled where the dialog can be touched.
	 */
	Handler handler = new DeviceListHandler(this);
	private BroadcastReceiver receiver = new BluetoothReceiver(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bluetooth_device_list);
		context = this;
		deviceListView = (ListView) this
				.findViewById(R.id.bluetooth_device_list);
		resetButton = (Button) this.findViewById(R.id.bluetooth_title_reset);
		searchButton = (Button) this.findViewById(R.id.bluetooth_title_search);
		resetButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		// 添加设备列表的监听器.
		deviceListView.setOnItemClickListener(this);
		// 适配器.
		adapter = new DeviceListAdapter(DeviceScanner.getInstance()
				.getDevices(), this);
		deviceListView.setAdapter(adapter);
		// 打开蓝牙适配器.
		BluetoothAdapterHelper.getInstance().enableAdapter();
		DeviceScanner.getInstance().loadBondedDevices();
		IntentFilter filter = new IntentFilter(
				BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; after this call, broadcasts no longer reach
		// this screen.
		unregisterReceiver(receiver);
	}

	@Override
	public void onClick(View v) {
		if (v == resetButton) {
			// Message 1 shows the reset dialog now; DiscoveryTask sends message 2 about five
			// seconds later to close it.
			handler.sendEmptyMessage(1);
			new Thread(new DiscoveryTask(this)).start();
		} else if (v == searchButton) {
			handler.sendEmptyMessage(3);
			// Clearing before discovery starts lets the receiver fill the list afresh; the dialog
			// from message 3 closes when discovery finishes and message 4 arrives.
			DeviceScanner.getInstance().clearDevices();
			BluetoothAdapterHelper.getInstance().startDiscovery();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View selectView, int position,
			long arg3) {
		deviceListView.setClickable(false);

		// Reads the row through DeviceScanner's list because the adapter's getItem returns null.
		DeviceScanner.lastDeviceAddress = DeviceScanner.getInstance().getDevices()
				.get(position).getAddreass();
		// Creates the store before the static putString call, which needs prefs to be set.
		PreferenceStore.getInstance(getApplicationContext());
		PreferenceStore.putString("bt_address",
				DeviceScanner.lastDeviceAddress);
		DeviceScanner.lastDeviceName = DeviceScanner.getInstance()
				.getDevices().get(position).getName();
		Logger.info("weige", "BluetoothUtils.curAddress="
				+ DeviceScanner.lastDeviceAddress
				+ ";BluetoothUtils.curAddressName="
				+ DeviceScanner.lastDeviceName);
		Intent intent = new Intent("BluetoothConnected");
		sendBroadcast(intent);
		finish();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and reports empty version strings through
		// DiagnoseServiceManager; returning true stops the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			DiagnoseServiceManager.getInstance(getApplicationContext())
					.notifyDpuVersion("", "");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
