/*
 * Marks a TimeSource as elapsed time; its Converter delegates to TimeSource.Converter for seconds.
 */
package com.sellaren.ips.internal.obfuscated;

public interface ElapsedTime extends TimeSource {

	static final class Converter {
		public static double toSeconds(ElapsedTime timeStamped) {
			return TimeSource.Converter.toSeconds(timeStamped);
		}
	}
}
