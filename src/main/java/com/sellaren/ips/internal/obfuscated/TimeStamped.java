/*
 * Value with a nanosecond timestamp; the nested helper converts nanoseconds to seconds, so
 * 2,500,000,000 ns gives 2.5.
 */
package com.sellaren.ips.internal.obfuscated;

public interface TimeStamped {

    long getTimestampNanos();

    double getValue();

    double getTimestampSeconds();

    final class TimeStampHelper {
        public static double toSeconds(TimeStamped instance) {
            return instance.getTimestampNanos() * 1.0e-9;
        }
    }
}
