package com.renvenix.golo.inspection.parse;

import java.util.ArrayList;

/**
 * One system of a data-stream block: its id and its values, with the util that built it.
 */
final class DataStreamSystem {
	final ParserFaultAndDataStreamUtil util;
	/**
	 * Stays null until the parser sets it.
	 */
	ArrayList<DataStreamValue> values;
	byte[] header;
	DataStreamSystem(ParserFaultAndDataStreamUtil owner) {
		this.util = owner;
	}
}
