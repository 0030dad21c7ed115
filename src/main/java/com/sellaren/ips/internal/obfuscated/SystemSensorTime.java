package com.sellaren.ips.internal.obfuscated;

public final class SystemSensorTime implements SensorTimeProvider {
    @Override
    public long getTimeNanos() {
        // The value returned is wall-clock milliseconds, not nanoseconds, so callers treating it
        // as nanoseconds see a scale of 1e6 smaller.
        return System.currentTimeMillis();
    }

    @Override
    public LogRecordTime getLogRecordTime() {
        return new LogRecordTime();
    }
}
