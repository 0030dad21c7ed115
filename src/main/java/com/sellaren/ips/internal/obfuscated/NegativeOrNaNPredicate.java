/*
 * Shared predicate that is true for NaN or for any number below zero.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class NegativeOrNaNPredicate extends Lambda implements Function1 {
    public static final NegativeOrNaNPredicate INSTANCE = new NegativeOrNaNPredicate();

    @Override
    public Object invoke(Object value) {
        return this.isNaNOrNegative(((Number) value).doubleValue());
    }

    public final boolean isNaNOrNegative(double value) {
        // Negative zero is not below zero, so -0.0 gives false, -0.1 gives true and Double.NaN
        // gives true.
        return Double.isNaN(value) || value < (double) 0.000000f;
    }

    public NegativeOrNaNPredicate() {
        super(1);
    }
}
