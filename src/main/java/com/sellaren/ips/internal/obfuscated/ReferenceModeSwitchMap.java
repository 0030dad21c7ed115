/*
 * Holds a table, indexed by ReferenceMode ordinal, that gives each listed mode a case number.
 */
package com.sellaren.ips.internal.obfuscated;

public final class ReferenceModeSwitchMap {
    // Maps ReferenceMode ordinals to switch case indices
    public static final int[] $EnumSwitchMapping$0 = new int[ReferenceMode.values().length];

    static {
        // Numbering starts at 1; any mode not listed keeps the array default 0.
        $EnumSwitchMapping$0[ReferenceMode.STANDARD.ordinal()] = 1;
        $EnumSwitchMapping$0[ReferenceMode.RELATIVE.ordinal()] = 2;
        $EnumSwitchMapping$0[ReferenceMode.RECURSIVE_RELATIVE.ordinal()] = 3;
    }
}
