package com.sellaren.ips.internal.obfuscated;

import java.util.List;
import kotlin.collections.ArraysKt;

/** Kotlin's array functions (kotlin.collections.ArraysKt) under the names this SDK calls. */
final class DoubleListUtils {
    private DoubleListUtils() {
    }

    static byte[] copyRange(byte[] data, int fromIndex, int toIndex) { return ArraysKt.copyOfRange(data, fromIndex, toIndex); }
    static List<Double> toDoubleList(double[] values) { return ArraysKt.toList(values); }
}
