package com.renvenix.golo.inspection.parse;

/**
 * Holds one frame's header and payload bytes, with the util that built it.
 */
final class ParsedFrame {
	final ParserFaultAndDataStreamUtil util;
	byte[] payload;
	byte[] header;
	ParsedFrame(ParserFaultAndDataStreamUtil owner) {
		this.util = owner;
	}
}
