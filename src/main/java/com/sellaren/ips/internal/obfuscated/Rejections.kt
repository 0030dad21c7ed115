/*
 * Offers setting validators as plain functions. The two generic ones reuse one shared predicate
 * instance each, cast to the caller's type, while less and outsideRange build their checks from
 * the limits passed in.
 */
package com.sellaren.ips.internal.obfuscated

/**
 * Validators for settings: each answers true for a value the setting must reject.
 */
object Rejections {
    /**
     * Every call returns the same instance; only its static type changes with T.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> negative(): (T) -> Boolean = NegativePredicate.INSTANCE as (T) -> Boolean

    @Suppress("UNCHECKED_CAST")
    fun <T> negativeOrNan(): (T) -> Boolean = NegativeOrNaNPredicate.INSTANCE as (T) -> Boolean

    fun less(limit: Int): (Int) -> Boolean = RangeValidators.INSTANCE.lessThan(limit)

    /**
     * Both bounds are passed through unchanged to the shared range validator.
     */
    fun outsideRange(lower: Double, upper: Double): (Double) -> Boolean =
        RangeValidators.INSTANCE.outsideRange(lower, upper)
}
