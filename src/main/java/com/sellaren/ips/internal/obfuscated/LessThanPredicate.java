/*
 * Integer predicate reporting whether a value is strictly below a fixed limit.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

final class LessThanPredicate extends Lambda implements Function1 {
    final int limit;


    @Override
    public Object invoke(Object value) {
        // The Number is truncated to int first: with limit 5, 4.9 becomes 4 and gives true, while
        // 5 gives false.
        return this.isBelowLimit(((Number) value).intValue());
    }

    public final boolean isBelowLimit(int value) {
        return value < this.limit;
    }

    LessThanPredicate(int limit) {
        super(1);
        this.limit = limit;
    }
}
