/*
 * Shared predicate that is true when a number, taken as an int, is below zero.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class NegativePredicate extends Lambda implements Function1 {
    public static final NegativePredicate INSTANCE = new NegativePredicate();

    @Override
    public Object invoke(Object value) {
        // intValue truncates toward zero, so -0.5 becomes 0 and gives false, while -1 gives true.
        return this.isNegative(((Number) value).intValue());
    }

    public final boolean isNegative(int value) {
        return value < 0;
    }

    public NegativePredicate() {
        super(1);
    }
}
