/*
 * Runs the fault and data-stream parser on one payload off the caller's thread, using the context
 * held by the DiagEnter instance.
 */
package com.mibevik.expedition.cto;

import com.renvenix.golo.inspection.main.DiagEnter;
import com.renvenix.golo.inspection.parse.ParserFaultAndDataStreamUtil;

/**
 * 数据流解析
 *
 */
final class StreamParseThread extends Thread {
	
	private final byte[] payload;

	StreamParseThread(final byte[] payload) {
		this.payload = payload;
	}

	@Override
	public final void run() {
		ParserFaultAndDataStreamUtil.getInstance(DiagEnter.getInstance().getContext()).startParser(payload);
	}

}
