/*
 * Runs each given task later on the main thread by posting it to the owning ConnectManager's
 * main-looper handler.
 */
package com.renvenix.golo.connect.core;

import java.util.concurrent.Executor;

final class MainThreadExecutor implements Executor {
	final ConnectManager owner;
	MainThreadExecutor(ConnectManager owner) {
		this.owner = owner;
	}

	@Override
	public void execute(Runnable command) {
		this.owner.mainHandler.post(command);
	}
}
