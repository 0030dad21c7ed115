/*
 * Supplies current millisecond time and a LogRecordTime for records.
 */
package com.sellaren.ips.internal.obfuscated;

public interface SensorTimeProvider {
   long getTimeMillis();

   LogRecordTime getLogRecordTime();
}
