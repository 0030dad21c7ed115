/*
 * TimeSource with a helper that returns the receiver's time in seconds through
 * TimeSource.Converter.
 */
package com.sellaren.ips.internal.obfuscated;

public interface Measurable extends TimeSource {
    final class MeasurableHelper {
        public static double getTimeSeconds(Measurable receiver) {
            return TimeSource.Converter.toSeconds(receiver);
        }
    }
}
