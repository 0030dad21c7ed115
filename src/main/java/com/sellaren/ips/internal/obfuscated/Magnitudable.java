/*
 * TimeSource whose helper getMagnitude returns the receiver's time in seconds, converted by
 * TimeSource.Converter.
 */
package com.sellaren.ips.internal.obfuscated;

public interface Magnitudable extends TimeSource {
    final class MagnitudableHelper {
        public static double getMagnitude(Magnitudable receiver) {
            return TimeSource.Converter.toSeconds(receiver);
        }
    }
}
