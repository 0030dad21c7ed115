/*
 * Holds four lookup tables, one for each settings enum, each indexed by a constant's ordinal.
 */
package com.sellaren.ips.internal.obfuscated;

public final class EnumMappings {
	public static final int[] $EnumSwitchMapping$0 = new int[IwmState.values().length];
	public static final int[] $EnumSwitchMapping$1;
	public static final int[] $EnumSwitchMapping$2;
	public static final int[] $EnumSwitchMapping$3;

	static {
		// Every table maps UNKNOWN to 1, ENABLED to 2 and DISABLED to 3, and any ordinal not
		// listed keeps the int default of 0. Each array is sized from values().length, so a newly
		// added constant gets a 0 slot rather than an index error.
		$EnumSwitchMapping$0[IwmState.IWM_UNKNOWN.ordinal()] = 1;
		$EnumSwitchMapping$0[IwmState.IWM_ENABLED.ordinal()] = 2;
		$EnumSwitchMapping$0[IwmState.IWM_DISABLED.ordinal()] = 3;
		$EnumSwitchMapping$1 = new int[ToggleState.values().length];
		$EnumSwitchMapping$1[ToggleState.UNKNOWN.ordinal()] = 1;
		$EnumSwitchMapping$1[ToggleState.ENABLED.ordinal()] = 2;
		$EnumSwitchMapping$1[ToggleState.DISABLED.ordinal()] = 3;
		$EnumSwitchMapping$2 = new int[StatusState.values().length];
		$EnumSwitchMapping$2[StatusState.UNKNOWN.ordinal()] = 1;
		$EnumSwitchMapping$2[StatusState.ENABLED.ordinal()] = 2;
		$EnumSwitchMapping$2[StatusState.DISABLED.ordinal()] = 3;
		$EnumSwitchMapping$3 = new int[FeatureState.values().length];
		$EnumSwitchMapping$3[FeatureState.UNKNOWN.ordinal()] = 1;
		$EnumSwitchMapping$3[FeatureState.ENABLED.ordinal()] = 2;
		$EnumSwitchMapping$3[FeatureState.DISABLED.ordinal()] = 3;
	}
}
