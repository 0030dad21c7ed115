/*
 * Pairs one location availability value with the delay that MockPositioningEvent keeps, so a
 * MockPositioningProvider can return it like any other event.
 */
package com.sellaren.ips.mocking;

import com.sellaren.ips.LocationAvailability;

/**
 * Mock event that delivers a {@link LocationAvailability}.
 */
public class MockLocationAvailabilityEvent extends MockPositioningEvent {

    private final LocationAvailability locationAvailability;

    /**
     * @param locationAvailability the value to deliver
     * @param delayMs time in milliseconds to wait before the event is delivered
     */
    public MockLocationAvailabilityEvent(LocationAvailability locationAvailability, long delayMs) {
        super(delayMs);
        // No null check is made here, so a null passed in comes back out of the getter.
        this.locationAvailability = locationAvailability;
    }

    /**
     * @return the value to deliver
     */
    public LocationAvailability getLocationAvailability() {
        return locationAvailability;
    }
}
