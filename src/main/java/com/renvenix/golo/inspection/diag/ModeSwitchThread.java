/*
 * Sends FrameWriter's dataStreamPrefix frame every 8 seconds while the service's running flag is
 * true. Clearing the flag, as closeConnections does, ends the loop only after the current sleep.
 */
package com.renvenix.golo.inspection.diag;

import com.renvenix.golo.broadcast.FrameWriter;
import com.renvenix.golo.inspection.main.DiagEnter;
import com.renvenix.golo.log.Logger;

final class ModeSwitchThread extends Thread {
	final DiagLinkService service;

	ModeSwitchThread(DiagLinkService paramDiagLinkService) {
		this.service = paramDiagLinkService;
	}

	@Override
	public final void run() {
		super.run();
		while (service.running) {
			if (DiagEnter.getInstance().getContext() != null) {
				Logger.info("weige", "...发送盒子模式切换指令...");
			}
			FrameWriter
					.getInstance(DiagEnter.getInstance().getContext())
					.sendFrame(FrameWriter.dataStreamPrefix);
			try {
				Thread.sleep(8000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}
}
