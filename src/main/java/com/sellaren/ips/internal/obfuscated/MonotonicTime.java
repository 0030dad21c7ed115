/*
 * Marks a TimeSource as monotonic time; its Converter reuses TimeSource.Converter's nanosecond
 * scaling.
 */
package com.sellaren.ips.internal.obfuscated;

public interface MonotonicTime extends TimeSource {

	static final class Converter {
		public static double toSeconds(MonotonicTime timeStamped) {
			return TimeSource.Converter.toSeconds(timeStamped);
		}
	}
}
