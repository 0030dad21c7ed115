/*
 * Gives each ZoneDetectionError constant a switch case number by ordinal:
 * FAILED_SERVER_COMMUNICATION is 1 and MISSING_INTERNET_CONNECTION is 2. Every other constant
 * keeps 0.
 */
package com.sellaren.ips.internal;

import com.sellaren.ips.internal.obfuscated.ZoneDetectionError;

/**
 * Maps ZoneDetectionError constants to switch indices.
 */
public final class ErrorMappings {
	public static final int[] $EnumSwitchMapping$0 = new int[ZoneDetectionError.values().length];

	static {
		$EnumSwitchMapping$0[ZoneDetectionError.FAILED_SERVER_COMMUNICATION.ordinal()] = 1;
		$EnumSwitchMapping$0[ZoneDetectionError.MISSING_INTERNET_CONNECTION.ordinal()] = 2;
	}
}
