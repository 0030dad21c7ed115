/*
 * A Kotlin two-argument function that returns the signal level minus the expected level, capped at
 * -50. The Object overload unboxes both Numbers and delegates to the double form, and INSTANCE is
 * the shared instance.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class CappedDifferenceFunction extends Lambda implements Function2 {
    public static final CappedDifferenceFunction INSTANCE = new CappedDifferenceFunction();

    CappedDifferenceFunction() {
        super(2);
    }

    public final double invoke(double signalLevel, double expectedLevel) {
        // Because of the cap the result is never above -50. For example, signal -40 with expected
        // -70 gives min(30, -50) = -50.
        return Math.min(signalLevel - expectedLevel, -50.0);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        return invoke(((Number) p1).doubleValue(), ((Number) p2).doubleValue());
    }
}
