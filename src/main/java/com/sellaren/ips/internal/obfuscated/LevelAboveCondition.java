/*
 * A three-argument level test for the uncapped relative model. The Object overload unboxes the
 * three Numbers and delegates to the double form.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

final class LevelAboveCondition extends Lambda implements Function3 {
    public static final LevelAboveCondition INSTANCE = new LevelAboveCondition();

    LevelAboveCondition() {
        super(3);
    }

    public final boolean invoke(double expectedLevel, double signalLevel, double minLevel) {
        // The signal level is ignored. With minLevel -90, expected -70 passes and expected -90
        // fails, because the comparison is strict.
        return expectedLevel > minLevel;
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        return invoke(((Number) p1).doubleValue(), ((Number) p2).doubleValue(), ((Number) p3).doubleValue());
    }
}
