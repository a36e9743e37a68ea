package com.renvenix.golo.message;

/**
 * Command codes sent as the second option byte of a packet head; 0x7 is not defined here.
 */
public class CmdCode {

	// open wifi function
	public static final byte CMD_OPEN_WIFI = 0x1;
	// Real-time Monitoring of the Automotive
	public static final byte CMD_CAR_REAL_MONITORING = 0x2;
	// set wifi password
	public static final byte CMD_SET_WIFI_PASSWORD = 0x3;
	// query wifi password
	public static final byte CMD_QUERY_WIFI_PASSWORD = 0x4;
	// set wifi sleep time
	public static final byte CMD_SET_WIFI_SlEEP_TIME = 0x5;
	// query wifi sleep time
	public static final byte CMD_QUERY_WIFI_SLEEP_TIME = 0x6;
	// query wifi ssid
	public static final byte CMD_QUERY_WIFI_SSID = 0x8;
	// set wifi ssid
	public static final byte CMD_SET_WIFI_SSID = 0x9;
	// set wifi ssid and password
	public static final byte CMD_SET_WIFI_PASSWORD_AND_SSID = 0xa;
	// Inconsistent serial number
	public static final byte CMD_SERIALNUM_IS_WRONG = 0x2b;

	public CmdCode() {
	}

}
