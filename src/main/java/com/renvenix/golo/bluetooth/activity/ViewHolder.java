/*
 * Row cache of four text views, kept as each row's tag by DeviceListAdapter.
 */
package com.renvenix.golo.bluetooth.activity;

import android.widget.TextView;

final class ViewHolder{
	final DeviceListAdapter adapter;
	ViewHolder(DeviceListAdapter adap){
		adapter = adap;
	}
	TextView nameView;
	TextView addressView;
	TextView bondStateView;
	TextView connectStateView;
}
