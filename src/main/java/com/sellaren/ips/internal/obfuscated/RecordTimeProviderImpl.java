/*
 * Returns a new LogRecordTime on every call, never a cached one.
 */
package com.sellaren.ips.internal.obfuscated;

public final class RecordTimeProviderImpl implements RecordTimeProvider {
    @Override
    public LogRecordTime getRecordTime() {
        return new LogRecordTime();
    }
}
