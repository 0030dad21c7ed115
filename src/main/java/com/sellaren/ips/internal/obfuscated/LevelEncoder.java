/*
 * Converts signal levels between doubles and shorts that hold hundredths of a unit, rounding to
 * one decimal on the way in, and finds the strongest level in an encoded array.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;

public final class LevelEncoder {
    /**
     * Lets the static encoder reach the private rounding helper.
     */
    public static final LevelEncoder INSTANCE = new LevelEncoder();

    private LevelEncoder() {
    }

    public static final double toDouble(short encodedLevel) {
        return (double)encodedLevel / 100.0D;
    }

    public static final short toEncodedLevel(double value) {
        // NaN becomes -150.0, so every input yields a number.
        double level = Double.isNaN(value) ? -150.0D : value;
        return INSTANCE.roundToEncodedLevel(level);
    }

    public static final double[] toDoubleLevels(short[] encodedLevels) {
        Intrinsics.checkNotNullParameter(encodedLevels, "encodedLevels");
        Collection<Double> levels = new ArrayList<>(encodedLevels.length);
        for (short encodedLevel : encodedLevels) {
            levels.add(toDouble(encodedLevel));
        }
        return CollectionsKt.toDoubleArray(levels);
    }

    public static final short[] newEncodedLevels(int size) {
        return new short[size];
    }

    public static final int findStrongestIndex(short[] encodedLevels) {
        Intrinsics.checkNotNullParameter(encodedLevels, "encodedLevels");
        return ArrayFilters.indexOfMax(encodedLevels);
    }

    private final short roundToEncodedLevel(double level) {
        return (short)(MathUtils2.round(level * 10) * 10);
    }

    public static final double getStrongestLevel(short[] encodedLevels) {
        Intrinsics.checkNotNullParameter(encodedLevels, "encodedLevels");
        // Encoding keeps order, so the index of the largest short is also the index of the
        // strongest level.
        return toDouble(encodedLevels[findStrongestIndex(encodedLevels)]);
    }
}
