/*
 * Carries one status code and message to the main thread and hands them to the owner's callBack if
 * one is set when it runs.
 */
package com.renvenix.golo.connect.core;

final class StatusNotifyTask implements Runnable {
	final ConnectManager owner;
	private final int errorCode;
	private final String msg;

	StatusNotifyTask(ConnectManager owner, int errorCode, String msg) {
		this.owner = owner;
		this.errorCode = errorCode;
		this.msg = msg;
	}

	@Override
	public void run() {
		if (owner.callBack != null) {
			owner.callBack.onConnectStatus(this.errorCode, this.msg);
		}
	}
}
