/*
 * A three-argument level test for the capped relative model. An entry counts only when its
 * expected level lies strictly between minLevel and -50 and its signal level is below -50. The
 * Object overload unboxes the three Numbers and delegates.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

final class CappedLevelCondition extends Lambda implements Function3 {
    public static final CappedLevelCondition INSTANCE = new CappedLevelCondition();

    CappedLevelCondition() {
        super(3);
    }

    public final boolean invoke(double expectedLevel, double signalLevel, double minLevel) {
        // With minLevel -90, expected -70 and signal -80 pass. Expected -40 fails, and so does
        // signal -45.
        return expectedLevel > minLevel && expectedLevel < -50.0 && signalLevel < -50.0;
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        return invoke(((Number) p1).doubleValue(), ((Number) p2).doubleValue(), ((Number) p3).doubleValue());
    }
}
