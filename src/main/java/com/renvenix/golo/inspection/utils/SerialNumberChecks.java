/*
 * Checks serial numbers: isBlank treats null, an empty string and "null" in any letter case as
 * blank; getSerialType returns 1 for one listed serial or five listed prefixes, otherwise 0.
 */
package com.renvenix.golo.inspection.utils;

public final class SerialNumberChecks {

	public static boolean isBlank(String serial_no) {
		return serial_no == null || serial_no.equalsIgnoreCase("null")
				|| serial_no.length() <= 0;
	}

	public static int getSerialType(String serial_no) {
		boolean isX431iV = serial_no.equals("979990000090") ||
				serial_no.startsWith("96689") ||
				serial_no.startsWith("96749") ||
				serial_no.startsWith("96989") ||
				serial_no.startsWith("96959") ||
				serial_no.startsWith("97129");
		return isX431iV ? 1 : 0;
	}
}
