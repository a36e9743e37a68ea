/*
 * Draws each DeviceEntity of the given list as a row showing address, name, paired text and
 * connection text. Row views are reused through ViewHolder tags. Layout, view, drawable and string
 * IDs are all looked up by name through MResource at draw time. The row background is picked by
 * the row's place in the list.
 */
package com.renvenix.golo.bluetooth.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvenix.golo.inspection.utils.MResource;

import java.util.List;

/**
 * 获取探测到的蓝牙设备，将数据填充在UI上.
 */
public final class DeviceListAdapter extends BaseAdapter {

	private List<DeviceEntity> entities = null;
	private Context context = null;

	public DeviceListAdapter(List<DeviceEntity> devices, Context ctx) {
		entities = devices;
		context = ctx;
	}

	@Override
	public final int getCount() {
		// A null list yields zero rows instead of failing.
		return entities != null ? entities.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		// Always null; callers read rows from the device list directly, as DeviceListActivity does
		// on item click.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					MResource.getIdByName(context, "layout",
							"bluetooth_device_list_item"), null);
			holder = new ViewHolder(this);
			holder.addressView = (TextView) convertView
					.findViewById(MResource.getIdByName(context, "id",
							"bluetooth_connect_listitem_macaddr"));
			holder.nameView = (TextView) convertView
					.findViewById(MResource.getIdByName(context, "id",
							"bluetooth_connect_listitem_name"));
			holder.bondStateView = (TextView) convertView
					.findViewById(MResource.getIdByName(context, "id",
							"bluetooth_connect_listitem_pair"));
			holder.connectStateView = (TextView) convertView
					.findViewById(MResource.getIdByName(context, "id",
							"bluetooth_connect_listitem_connectstatus"));
			// Stored as the tag so that a recycled row reuses these four views without calling
			// findViewById again.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String connectState = null;
		String bondState = null;
		// A single row gets the full background. Otherwise the first row gets top, the last gets
		// bottom and the rest get center. With three rows, row 0 is top, row 1 is center and row 2
		// is bottom.
		if (getCount() == 1) {
			convertView.setBackgroundResource(MResource.getIdByName(context,
					"drawable", "list_view_full_selector"));
		} else if (position == 0) {
			convertView.setBackgroundResource(MResource.getIdByName(context,
					"drawable", "list_view_top_selector"));
		} else if (position == getCount() - 1) {
			convertView.setBackgroundResource(MResource.getIdByName(context,
					"drawable", "list_view_bottom_selector"));
		} else {
			convertView.setBackgroundResource(MResource.getIdByName(context,
					"drawable", "list_view_center_selector"));
		}
		holder.addressView.setText(entities.get(position).getAddreass());
		holder.nameView.setText(entities.get(position).getName());

		// Only BOND_BONDED shows the paired text; bonding, none and any other value show as not
		// paired.
		switch (entities.get(position).getBondState()) {
		case BluetoothDevice.BOND_BONDING:
		case BluetoothDevice.BOND_NONE:
			bondState = context.getResources().getString(
					MResource.getIdByName(context, "string",
							"bluetoothconnect_nopair"));
			break;
		case BluetoothDevice.BOND_BONDED:
			bondState = context.getResources().getString(
					MResource.getIdByName(context, "string",
							"bluetoothconnect_pair"));
			break;
		default:
			bondState = context.getResources().getString(
					MResource.getIdByName(context, "string",
							"bluetoothconnect_nopair"));
			break;
		}

		// 0 shows connect failed, 1 none, 2 connecting and 3 connected; any other value falls back
		// to none.
		switch (entities.get(position).getConnectState()) {

		case 0:
			connectState = context.getResources().getString(
					MResource.getIdByName(context, "string",
							"bluetoothconnect_blue_connectfail"));
			break;
		case 1:
			connectState = context.getResources().getString(
					MResource.getIdByName(context, "string",
							"bluetoothconnect_blue_connectnone"));
			break;
		case 2:
			connectState = context.getResources().getString(
					MResource.getIdByName(context, "string",
							"bluetoothconnect_blue_connecting"));
			break;
		case 3:
			connectState = context.getResources().getString(
					MResource.getIdByName(context, "string",
							"bluetoothconnect_blue_connected"));
			break;
		default:
			connectState = context.getResources().getString(
					MResource.getIdByName(context, "string",
							"bluetoothconnect_blue_connectnone"));
			break;
		}

		// Both texts are set on every call so that a recycled row never keeps the previous
		// device's state.
		holder.bondStateView.setText(bondState);
		holder.connectStateView.setText(connectState);
		return convertView;
	}
}
