/*
 * An immutable filter event that holds only the time a scan was applied. getSource always answers
 * BLE, which tells it apart from ResetEvent's UNDEFINED.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * A radio scan has been applied to the filter.
 */
public class ScanEvent implements FilterEvent {
    private final double timestamp;

    public ScanEvent(double timestamp) {
        this.timestamp = timestamp;
    }

    public double getTimestamp() {
        return timestamp;
    }

    @Override
    public PositioningSource getSource() {
        return PositioningSource.BLE;
    }

    @Override
    public String toString() {
        return "ScanEvent(timestamp=" + timestamp + ")";
    }
}
