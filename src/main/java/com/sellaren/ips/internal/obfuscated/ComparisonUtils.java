/*
 * Package-private pass-through to Kotlin's compareValues, which orders null before any non-null
 * value and otherwise uses compareTo.
 */
package com.sellaren.ips.internal.obfuscated;

import kotlin.comparisons.ComparisonsKt;

/** Kotlin's compareValues (kotlin.comparisons.ComparisonsKt) under the name this SDK calls. */
class ComparisonUtils {
    ComparisonUtils() {
    }

    static <T extends Comparable<?>> int compareValues(T first, T second) { return ComparisonsKt.compareValues(first, second); }
}
