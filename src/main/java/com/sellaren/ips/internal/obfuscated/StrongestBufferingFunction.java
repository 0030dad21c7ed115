/*
 * Buffering function taking two arguments. It sorts the buffered scans by signal strength and
 * keeps the first numberOfScans of them, or all of them when there are fewer.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Comparator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class StrongestBufferingFunction extends Lambda implements BufferingFunction {
  public static final StrongestBufferingFunction INSTANCE;

  static {
    StrongestBufferingFunction instance = new StrongestBufferingFunction();
    INSTANCE = instance;
  }

  StrongestBufferingFunction() {
    super(2);
  }

  @Override
  public Object apply(Object measurements, Object count) {
    // Unwraps the generic call, so the count argument must be a Number.
    return this.strongestScans((List) measurements, ((Number) count).intValue());
  }

  public final List<TimestampedScan> strongestScans(List<TimestampedScan> bufferedRadioMeasurements, int numberOfScans) {
    Intrinsics.checkNotNullParameter(bufferedRadioMeasurements, "bufferedRadioMeasurements");
    // Sorted by signal strength, strongest first
    List<TimestampedScan> sorted = CollectionUtils.sortedWith((Iterable) bufferedRadioMeasurements, (Comparator) (new Comparator() {
      @Override
      public final int compare(Object first, Object second) {
        // Comparing second before first reverses the natural order, so rssi values -70, -60, -80
        // sort as -60, -70, -80.
        return ComparisonUtils.compareValues((Comparable) Double.valueOf(((TimestampedScan) second).getRadioMeasurement().getRssi()), (Comparable) Double.valueOf(((TimestampedScan) first).getRadioMeasurement().getRssi()));
      }
    }));
    // With a count of 2 that example keeps -60 and -70. A count of 0 gives an empty list, and a
    // count above the list size returns every scan.
    return sorted.subList(0, Math.min(numberOfScans, sorted.size()));
  }
}
