/*
 * Buffering function taking two arguments. It orders the buffered scans with
 * CollectionUtils.toOrderedList and keeps the first numberOfScans of them, or all of them when
 * there are fewer.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class LatestBufferingFunction extends Lambda implements BufferingFunction {
  public static final LatestBufferingFunction INSTANCE;

  static {
    LatestBufferingFunction instance = new LatestBufferingFunction();
    INSTANCE = instance;
  }

  LatestBufferingFunction() {
    super(2);
  }

  @Override
  public Object apply(Object measurements, Object count) {
    // Unwraps the generic call, so the count argument must be a Number.
    return this.latestScans((List) measurements, ((Number) count).intValue());
  }

  public final List<TimestampedScan> latestScans(List<TimestampedScan> bufferedRadioMeasurements, int numberOfScans) {
    Intrinsics.checkNotNullParameter(bufferedRadioMeasurements, "bufferedRadioMeasurements");
    List<TimestampedScan> ordered = CollectionUtils.toOrderedList((Iterable) bufferedRadioMeasurements);
    // Returns a subList view, and a count of 0 gives an empty list. A negative count would fail
    // here, which RadioScanBuffer.filter avoids by clamping the count to 0.
    return ordered.subList(0, Math.min(numberOfScans, ordered.size()));
  }
}
