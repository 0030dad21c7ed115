/*
 * A Kotlin two-argument function that clamps an expected level from below by a minimum. The Object
 * overload unboxes both Numbers and delegates.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class MaxLevelFunction extends Lambda implements Function2 {
    public static final MaxLevelFunction INSTANCE = new MaxLevelFunction();

    MaxLevelFunction() {
        super(2);
    }

    public final double invoke(double expectedLevel, double minLevel) {
        // With minLevel -90, expected -95 gives -90 and expected -70 stays -70.
        return Math.max(expectedLevel, minLevel);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        return invoke(((Number) p1).doubleValue(), ((Number) p2).doubleValue());
    }
}
