package com.renvenix.golo.inspection.utils;

/**
 * Shared mutable tallies with no synchronization, so updates from several threads can be lost.
 */
public final class ParseCounters {
	public static int totalCount = 0;
	public static int errorCount = 0;
}
