/*
 * Drives the list screen's progress dialog by message code. Codes 1 and 3 show a new dialog with
 * reset or searching text, and codes 2 and 4 close the current one if it is showing. Other codes
 * do nothing.
 */
package com.renvenix.golo.bluetooth.activity;

import android.os.Handler;
import android.os.Message;

import com.renvenix.golo.bluetooth.connection.MessageDialog;
import com.renvenix.golo.inspection.R;

final class DeviceListHandler extends Handler {

	final DeviceListActivity activity;
	
	DeviceListHandler(DeviceListActivity deviceListActivity) {
		activity = deviceListActivity;
				
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// Replaces the activity's dialog reference, so a dismiss message reaches only the most
			// recently created dialog.
			activity.alertDialog = new MessageDialog(activity);
			activity.alertDialog
					.setMessageResId(R.string.reset_bluetooth_connect);
			activity.alertDialog.show();
			break;
		case 2:
			if (activity.alertDialog != null && activity.alertDialog.isShowing()) {
				activity.alertDialog.dismiss();
			}
			break;
		case 3:
			activity.alertDialog = new MessageDialog(activity);
			activity.alertDialog
					.setMessageResId(R.string.bluetoothconnect_button_searching);
			activity.alertDialog.show();
			break;
		case 4:
			if (activity.alertDialog != null && activity.alertDialog.isShowing()) {
				activity.alertDialog.dismiss();
			}
			break;
		}
	}
}
