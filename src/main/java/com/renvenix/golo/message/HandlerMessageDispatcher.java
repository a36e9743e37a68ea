/*
 * Routes incoming packets to callbacks stored under string keys, and runs each callback on the
 * Android main thread through a Handler bound to the main Looper.
 */
package com.renvenix.golo.message;

import android.os.Handler;
import android.os.Looper;

import com.renvenix.golo.utils.CodeUtils;

import java.util.Hashtable;

public final class HandlerMessageDispatcher implements MessageDispatcher {
	public Hashtable<String, ResponseCallback> callbacks = new Hashtable<String, ResponseCallback>();
	private Handler handler = new Handler(Looper.getMainLooper());

	public final int registerCallback(String key, ResponseCallback callback) {
		this.callbacks.put(key, callback);

		return 0;
	}

	public final void dispatch(Packet packet) {
		// The key is the hex text of the head's two option bytes with its first two characters
		// dropped, so registered keys must use that form; an unknown key yields a null callback.
		String key = CodeUtils.bytesToHexString(packet.getHead().getOption()).substring(2);
		ResponseCallback callback = (ResponseCallback) this.callbacks.get(key);
		this.handler.post(new DispatchTask(this, callback, packet));
	}
}
