package com.renvenix.golo.inspection.utils;

/**
 * The link of the current diagnosis, set from the serial type: 0 Wi-Fi, 1 Bluetooth. Shared
 * mutable statics with no synchronization, so updates from several threads can be lost.
 */
public final class DiagLinkType {
	public static int totalCount = 0;
	/**
	 * Any int can be stored here; nothing checks that it is 0 or 1.
	 */
	public static int wifiOrBluetooth = 0;
}
