/*
 * Predicate that is true when a double falls outside an inclusive range or is NaN.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

final class OutOfRangePredicate extends Lambda implements Function1 {
    final double lower;
    final double upper;


    @Override
    public Object invoke(Object value) {
        return this.isOutOfRange(((Number) value).doubleValue());
    }

    public final boolean isOutOfRange(double value) {
        // Both bounds count as inside: with lower 0 and upper 1, 1.0 gives false, 1.5 gives true.
        return Double.isNaN(value) || value < this.lower || value > this.upper;
    }

    OutOfRangePredicate(double lower, double upper) {
        super(1);
        this.lower = lower;
        this.upper = upper;
    }
}
