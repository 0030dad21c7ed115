/*
 * Gives wall-clock milliseconds from System.currentTimeMillis and a new LogRecordTime on each
 * call.
 */
package com.sellaren.ips.internal.obfuscated;

public final class SystemSensorTime implements SensorTimeProvider {
    @Override
    public long getTimeMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public LogRecordTime getLogRecordTime() {
        return new LogRecordTime();
    }
}
