package com.renvenix.golo.inspection.parse;

import java.util.ArrayList;

/**
 * Groups the frames parsed under one shared header, with the util that built them.
 */
final class FrameBatch {
	final ParserFaultAndDataStreamUtil util;
	ArrayList<ParsedFrame> frames;
	byte[] header;
	FrameBatch(ParserFaultAndDataStreamUtil owner) {
		this.util = owner;
	}
}
