/*
 * Numeric helpers for statistics: the square of a Number and the arithmetic mean of a list, both
 * computed in double precision.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DoubleCompanionObject;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

public final class StatisticsKt {

    public static final double square(Number $this$square) {
        Intrinsics.checkNotNullParameter($this$square, "$this$square");
        // For example, square(3) is 9.0.
        return $this$square.doubleValue() * $this$square.doubleValue();
    }

    public static final double mean(List<? extends Number> $this$mean) {
        Intrinsics.checkNotNullParameter($this$mean, "$this$mean");
        double result;
        if ($this$mean.isEmpty()) {
            // An empty list yields NaN instead of dividing by a size of zero.
            result = DoubleCompanionObject.INSTANCE.getNaN();
        } else {
            Iterable<? extends Number> values = (Iterable)$this$mean;
            double sum = 0.0D;

            double value;
            // The running sum is updated in the loop header, after value is read. For example, [1,
            // 2, 6] sums to 9.0, and dividing by 3 gives 3.0. A null element throws.
            for(Iterator<? extends Number> iterator = values.iterator(); iterator.hasNext(); sum += value) {
                Number element = iterator.next();
                value = (double)element.doubleValue();
            }

            result = sum / (double)$this$mean.size();
        }

        return result;
    }
}
