/*
 * Handles FrameWriter timer messages on the timer_out thread: 1000 flags a reply timeout and stops
 * waiting, and 1001 sends a frame with no data.
 */
package com.renvenix.golo.broadcast;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renvenix.golo.log.Logger;

final class TimeoutHandler extends Handler {
	
	final FrameWriter owner;
	
	public TimeoutHandler(final FrameWriter owner, Looper looper){
		super(looper);
		this.owner = owner;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1000:
			owner.timeoutFired = true;
			FrameWriter.waitingReply = false;
			// 数据流超时了
			Logger.warn("weige", "---------------> 数据流超时了.......");
			break;
		case 1001:
			// An empty payload gives an 8-byte frame whose length field is 00 01.
			owner.sendFrame(new byte[0]);
			break;
		
		}
	}
}
