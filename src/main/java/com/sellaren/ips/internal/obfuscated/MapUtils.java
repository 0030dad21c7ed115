/*
 * Thin static forwarders to Kotlin's RangesKt and MapsKt. mapCapacity returns the larger of its
 * two arguments, so mapCapacity(3, 16) is 16.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Map;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

/** Kotlin's map helpers (kotlin.collections.MapsKt) under the names this SDK calls. */
final class MapUtils {
    private MapUtils() {
    }

    /** The capacity, at least minimum (a LinkedHashMap for n entries starts at 16 or more). */
    static int mapCapacity(int capacity, int minimum) { return RangesKt.coerceAtLeast(capacity, minimum); }
    static <K, V> Map<K, V> toMap(Map<? extends K, ? extends V> map) { return MapsKt.toMap(map); }
}
