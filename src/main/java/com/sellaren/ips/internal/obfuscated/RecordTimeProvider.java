/*
 * Supplies the LogRecordTime that PositioningApiLogger stamps on each record.
 */
package com.sellaren.ips.internal.obfuscated;

public interface RecordTimeProvider {
    LogRecordTime getRecordTime();
}
