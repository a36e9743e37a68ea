/*
 * Callback interface for a connection: onSuccess receives each received data block, and
 * onConnectStatus receives a numeric status code with a message.
 */
package com.renvenix.golo.connect;

import java.io.IOException;

public abstract class ConnectCallBack {
	public abstract void onSuccess(byte[] data) throws IOException;
	public abstract void onConnectStatus(int mtype, String error);
}
