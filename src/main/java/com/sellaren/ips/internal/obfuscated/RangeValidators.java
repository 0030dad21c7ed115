/*
 * Factory for the range predicates; every call builds a fresh instance holding the given bounds.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.functions.Function1;

public final class RangeValidators {
    public static final RangeValidators INSTANCE = new RangeValidators();

    private RangeValidators() {
    }

    public final Function1<Double, Boolean> outsideRange(double lower, double upper) {
        return new OutOfRangePredicate(lower, upper);
    }

    /**
     * The returned predicate truncates to int before comparing, as LessThanPredicate does.
     */
    public final Function1<Integer, Boolean> lessThan(int limit) {
        return new LessThanPredicate(limit);
    }
}
