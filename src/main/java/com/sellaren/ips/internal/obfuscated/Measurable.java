package com.sellaren.ips.internal.obfuscated;

public interface Measurable extends TimeSource {
    final class MeasurableHelper {
        public static double getMagnitude(Measurable receiver) {
            // This returns the time in seconds.
            return TimeSource.Converter.toSeconds(receiver);
        }
    }
}
