/*
 * Reports a time in nanoseconds and in seconds; Converter scales nanoseconds by 1e-9, so
 * 1,500,000,000 becomes 1.5.
 */
package com.sellaren.ips.internal.obfuscated;

public interface TimeSource {
	long getTimeNanos();

	double getTimeSeconds();

	static final class Converter {
		public static double toSeconds(TimeSource timeStamped) {
			return timeStamped.getTimeNanos() * 1.0E-9;
		}
	}
}
