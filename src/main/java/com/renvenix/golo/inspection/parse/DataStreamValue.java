package com.renvenix.golo.inspection.parse;

/**
 * One data-stream value: its id and its value bytes, with the util that built it.
 */
final class DataStreamValue {
	final ParserFaultAndDataStreamUtil util;
	/**
	 * Both arrays stay null until the parser sets them.
	 */
	byte[] value;
	byte[] id;
	DataStreamValue(ParserFaultAndDataStreamUtil owner) {
		this.util = owner;
	}
}
