/*
 * Marks a TimeSource as sensor time; its Converter delegates to TimeSource.Converter.
 */
package com.sellaren.ips.internal.obfuscated;

public interface SensorTime extends TimeSource {

	static final class Converter {
		public static double toSeconds(SensorTime timeStamped) {
			return TimeSource.Converter.toSeconds(timeStamped);
		}
	}
}
