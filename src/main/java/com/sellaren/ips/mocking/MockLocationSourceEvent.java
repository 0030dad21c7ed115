/*
 * Wraps one location source with its delay, for a MockPositioningProvider to return among its
 * other events.
 */
package com.sellaren.ips.mocking;

import com.sellaren.ips.LocationSource;

/**
 * Mock event that delivers a {@link LocationSource}.
 */
public class MockLocationSourceEvent extends MockPositioningEvent {

    private final LocationSource locationSource;

    /**
     * @param locationSource the value to deliver
     * @param delayMs time in milliseconds to wait before the event is delivered
     */
    public MockLocationSourceEvent(LocationSource locationSource, long delayMs) {
        // The delay goes to the base class, which owns it; this class holds only the source.
        super(delayMs);
        this.locationSource = locationSource;
    }

    /**
     * @return the value to deliver
     */
    public LocationSource getLocationSource() {
        return locationSource;
    }
}
