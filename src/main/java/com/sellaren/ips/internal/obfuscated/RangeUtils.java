/*
 * Static helper only; the private constructor stops anyone from creating an instance.
 */
package com.sellaren.ips.internal.obfuscated;

import kotlin.ranges.RangesKt;

/** Kotlin's coerceAtLeast (kotlin.ranges.RangesKt) under the name this SDK calls. */
final class RangeUtils {
    private RangeUtils() {
    }

    /**
     * Returns minimum when value is smaller and value otherwise, so coerceAtLeast(-3, 0) gives 0.
     */
    static int coerceAtLeast(int value, int minimum) { return RangesKt.coerceAtLeast(value, minimum); }
}
