/*
 * Runnable that hands one packet to its callback when run, and does nothing if no callback was
 * found; the dispatcher posts it so the callback runs on the handler's thread.
 */
package com.renvenix.golo.message;

final class DispatchTask implements Runnable {
	final HandlerMessageDispatcher dispatcher;

	private final ResponseCallback callback;

	private final Packet packet;

	DispatchTask(HandlerMessageDispatcher dispatcher, ResponseCallback callback, Packet packet) {
		this.dispatcher = dispatcher;
		this.callback = callback;
		this.packet = packet;
	}

	public final void run() {
		if (this.callback != null)
			this.callback.onResponse(this.packet);
	}
}
