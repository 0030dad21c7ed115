/*
 * Time source with a helper that scales getTimeNanos by 1e-9 to give seconds.
 */
package com.sellaren.ips.internal.obfuscated;

public interface TimestampSource extends TimeSource {

    final class TimestampSourceHelper {

        public static double toSeconds(TimestampSource instance) {
            return instance.getTimeNanos() * 1.0e-9;
        }
    }
}
