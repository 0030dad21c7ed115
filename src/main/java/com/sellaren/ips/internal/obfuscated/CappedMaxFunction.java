/*
 * Clamps an expected level into the range from the given minimum up to -50. The Object overload
 * unboxes both Numbers and delegates to the double form.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class CappedMaxFunction extends Lambda implements Function2 {
    public static final CappedMaxFunction INSTANCE = new CappedMaxFunction();

    CappedMaxFunction() {
        super(2);
    }

    public final double invoke(double expectedLevel, double minLevel) {
        // With minLevel -90, expected -95 gives -90, -70 stays -70, and -30 gives -50.
        return Math.min(Math.max(expectedLevel, minLevel), -50.0);
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        return invoke(((Number) p1).doubleValue(), ((Number) p2).doubleValue());
    }
}
