/*
 * A Kotlin two-argument function that returns the signal level minus the expected level, with no
 * cap. The Object overload unboxes both Numbers and delegates.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class ResidualDifferenceFunction extends Lambda implements Function2 {
    public static final ResidualDifferenceFunction INSTANCE = new ResidualDifferenceFunction();

    ResidualDifferenceFunction() {
        super(2);
    }

    public final double invoke(double signalLevel, double expectedLevel) {
        // For example, signal -64 against expected -70 gives 6.
        return signalLevel - expectedLevel;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        return invoke(((Number) p1).doubleValue(), ((Number) p2).doubleValue());
    }
}
