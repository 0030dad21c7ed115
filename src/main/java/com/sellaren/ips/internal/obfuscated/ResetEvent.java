/*
 * An immutable filter event that carries only the time of a reset. Its source is always UNDEFINED,
 * whereas ScanEvent always reports BLE.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * The filter has been reset.
 */
public class ResetEvent implements FilterEvent {
    /**
     * Set once in the constructor and never changed afterwards.
     */
    private final double timestamp;

    public ResetEvent(double timestamp) {
        this.timestamp = timestamp;
    }

    public double getTimestamp() {
        return timestamp;
    }

    @Override
    public PositioningSource getSource() {
        return PositioningSource.UNDEFINED;
    }

    @Override
    public String toString() {
        return "ResetEvent(timestamp=" + timestamp + ")";
    }
}
