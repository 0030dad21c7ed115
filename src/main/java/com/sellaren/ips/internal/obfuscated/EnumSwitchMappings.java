/*
 * Holds two lookup tables from enum ordinal to a small case number, one for SimulationType and one
 * for HeadingUpdateType. Each array is sized to the enum's value count. Listed constants get 1 to
 * 3 and 1 to 5 in the order assigned, for example HEADING_DEPENDENT_UPDATE maps to 2, and any
 * unlisted constant keeps the array default 0.
 */
package com.sellaren.ips.internal.obfuscated;

public final class EnumSwitchMappings {
  public static final int[] $EnumSwitchMapping$0 = new int[SimulationType.values().length];
  public static final int[] $EnumSwitchMapping$1;

  static {
    $EnumSwitchMapping$0[SimulationType.HEADING_DEPENDENT_SIM.ordinal()] = 1;
    $EnumSwitchMapping$0[SimulationType.HEADING_AND_JUMP_DEPENDENT_SIM.ordinal()] = 2;
    $EnumSwitchMapping$0[SimulationType.HEADING_AND_JUMP_DEPENDENT_SIM_STICK_TO_DEAD_ENDS.ordinal()] = 3;
    $EnumSwitchMapping$1 = new int[HeadingUpdateType.values().length];
    $EnumSwitchMapping$1[HeadingUpdateType.HEADING_AND_DISTANCE_DEPENDENT_UPDATE.ordinal()] = 1;
    $EnumSwitchMapping$1[HeadingUpdateType.HEADING_DEPENDENT_UPDATE.ordinal()] = 2;
    $EnumSwitchMapping$1[HeadingUpdateType.HEADING_DEPENDENT_UPDATE_SOFT_DEAD_END.ordinal()] = 3;
    $EnumSwitchMapping$1[HeadingUpdateType.HEADING_DEPENDENT_UPDATE_SOFT_DEAD_END_LINK_TYPE.ordinal()] = 4;
    $EnumSwitchMapping$1[HeadingUpdateType.IGNORE_HEADING_UPDATE.ordinal()] = 5;
  }
}
