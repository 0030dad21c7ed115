/*
 * Wraps one Location with its delivery delay. The base class keeps the delay and answers
 * getDelayMs, while this subclass only holds and returns the location it was built with.
 */
package com.sellaren.ips.mocking;

import com.sellaren.ips.Location;

/**
 * Mock event that delivers a {@link Location}.
 */
public class MockLocationEvent extends MockPositioningEvent {

    private final Location location;

    /**
     * @param location the value to deliver
     * @param delayMs time in milliseconds to wait before the event is delivered
     */
    public MockLocationEvent(Location location, long delayMs) {
        super(delayMs);
        this.location = location;
    }

    /**
     * @return the value to deliver
     */
    public Location getLocation() {
        return location;
    }
}
