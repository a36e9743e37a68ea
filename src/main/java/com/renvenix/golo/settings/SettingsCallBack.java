/*
 * Receives connection status changes and each parsed Wi-Fi settings reply.
 */
package com.renvenix.golo.settings;

public abstract interface SettingsCallBack {
	public abstract void onConnectStatus(int status, String message);

	public abstract void onSuccess(goloWiFiBean wifiBean);
}
