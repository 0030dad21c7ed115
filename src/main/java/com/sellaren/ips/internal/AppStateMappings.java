/*
 * Gives each AppState constant a switch case number, indexed by its ordinal: FOREGROUND is 1,
 * UNDEFINED is 2 and BACKGROUND is 3. Any constant without an entry keeps 0.
 */
package com.sellaren.ips.internal;

import com.sellaren.ips.internal.obfuscated.AppState;

/**
 * Maps AppState constants to switch indices.
 */
public final class AppStateMappings {
	public static final int[] $EnumSwitchMapping$0 = new int[AppState.values().length];

	static {
		$EnumSwitchMapping$0[AppState.FOREGROUND.ordinal()] = 1;
		$EnumSwitchMapping$0[AppState.UNDEFINED.ordinal()] = 2;
		$EnumSwitchMapping$0[AppState.BACKGROUND.ordinal()] = 3;
	}
}
