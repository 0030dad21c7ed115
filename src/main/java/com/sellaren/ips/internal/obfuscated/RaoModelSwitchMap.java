/*
 * Table indexed by RadioBiasModelType ordinal, giving 1, 2 or 3 for the three bias models listed
 * and 0 for every other constant.
 */
package com.sellaren.ips.internal.obfuscated;

public final class RaoModelSwitchMap {
  public static final int[] $EnumSwitchMapping$0 = new int[RadioBiasModelType.values().length];

  static {
    $EnumSwitchMapping$0[RadioBiasModelType.RAO_BLACKWELLIZED_LINE.ordinal()] = 1;
    $EnumSwitchMapping$0[RadioBiasModelType.RAO_BLACKWELLIZED_RELATIVE.ordinal()] = 2;
    $EnumSwitchMapping$0[RadioBiasModelType.INDIVIDUAL_RECURSIVE_RELATIVE.ordinal()] = 3;
  }
}
