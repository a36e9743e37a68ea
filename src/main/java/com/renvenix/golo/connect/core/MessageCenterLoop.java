/*
 * Background thread that checks the ConnectManager's state about every five seconds, sends an
 * urgent byte as a heartbeat when nothing was sent for longer than the timeout, and ends once the
 * state shows a failed heartbeat or no connection.
 */
package com.renvenix.golo.connect.core;

import android.util.Log;

import com.renvenix.golo.connect.SocketConnection;

/**
 * 消息中心轮询线程
 */
final class MessageCenterLoop extends Thread {
	final ConnectManager owner;
	private boolean running = true;
	private Object lock = new Object();

	MessageCenterLoop(ConnectManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Example: with lastSendTimeMillis at 0 every connected pass sends a heartbeat, since a
		// successful one does not update it; a failed one sets state 3 and ends the loop.
		while (running) {
			int currState = owner.state;
			Log.d("ConnDebug", "  loop Run currState = " + currState, null);
			if (currState == 0) {
				long timeMillis = System.currentTimeMillis();
				if ((owner.lastSendTimeMillis == 0 || timeMillis - owner.lastSendTimeMillis > owner.timeoutMillis)
						&& currState == 0) {
					int result = ((SocketConnection) owner.connector)
							.sendUrgentByte();
					if (result == 0) {
						owner.state = 0;
					} else {
						owner.state = 3;
						running = false;
					}
				}
			} else if (currState == 3
					|| currState == 4) {
				running = false;
			}
			synchronized (lock) {
				try {
					lock.wait(5000);
					if (!running) {
						break;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Clearing the flag also wakes a pending wait, so the thread exits without sitting out the 5 s
	 * timeout.
	 */
	public void setRunning(boolean running) {
		this.running = running;
		if (running == false) {
			synchronized (lock) {
				lock.notifyAll();
			}
		}
	}
}
