/*
 * Holds two lookup tables, each indexed by a LocationSourceType ordinal, that number
 * AndroidLocationSource, the second source constant and Unknown as 1, 2 and 3.
 */
package com.sellaren.ips.internal.obfuscated;

public final class LocationSourceSwitchMappings
{
    public static final int[] $EnumSwitchMapping$0 = new int[LocationSourceType.values().length];
    public static final int[] $EnumSwitchMapping$1;
    
    static {
        $EnumSwitchMapping$0[LocationSourceType.AndroidLocationSource.ordinal()] = 1;
        $EnumSwitchMapping$0[LocationSourceType.SellarenLocationSource.ordinal()] = 2;
        $EnumSwitchMapping$0[LocationSourceType.Unknown.ordinal()] = 3;
        // Sized from values(), so any constant not assigned below keeps the value 0 in both
        // tables.
        $EnumSwitchMapping$1 = new int[LocationSourceType.values().length];
        $EnumSwitchMapping$1[LocationSourceType.AndroidLocationSource.ordinal()] = 1;
        $EnumSwitchMapping$1[LocationSourceType.SellarenLocationSource.ordinal()] = 2;
        $EnumSwitchMapping$1[LocationSourceType.Unknown.ordinal()] = 3;
    }
}
