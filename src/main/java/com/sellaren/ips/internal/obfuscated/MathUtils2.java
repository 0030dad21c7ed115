/*
 * Rounds a double to an int with Math.round after rejecting NaN: 2.5 gives 3 and -2.5 gives -2.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Rounding as Kotlin's roundToInt does it: half up, to an int.
 */
public final class MathUtils2 {

    private MathUtils2() {
    }

    public static int round(double value) {
        if (Double.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return (int) Math.round(value);
    }
}
