package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DoubleCompanionObject;

import java.util.Iterator;
import java.util.List;

public final class StatisticsKt {

    public static final double square(Number $this$square) {
        Intrinsics2.checkParameterIsNotNull($this$square, "$this$square");
        return $this$square.doubleValue() * $this$square.doubleValue();
    }

    public static final double mean(List<? extends Number> $this$mean) {
        Intrinsics2.checkParameterIsNotNull($this$mean, "$this$mean");
        double result;
        if ($this$mean.isEmpty()) {
            result = DoubleCompanionObject.INSTANCE.getNaN();
        } else {
            Iterable<? extends Number> values = (Iterable)$this$mean;
            double sum = 0.0D;

            double value;
            for(Iterator<? extends Number> iterator = values.iterator(); iterator.hasNext(); sum += value) {
                Number element = iterator.next();
                value = (double)element.doubleValue();
            }

            result = sum / (double)$this$mean.size();
        }

        return result;
    }
}
