/*
 * Pairs one heading with the delay that MockPositioningEvent keeps, so a MockPositioningProvider
 * can return it as its next event and the receiver reads the heading back through the getter.
 */
package com.sellaren.ips.mocking;

import com.sellaren.ips.Heading;

/**
 * Mock event that delivers a {@link Heading}.
 */
public class MockHeadingEvent extends MockPositioningEvent {

    private final Heading heading;

    /**
     * @param heading the value to deliver
     * @param delayMs time in milliseconds to wait before the event is delivered
     */
    public MockHeadingEvent(Heading heading, long delayMs) {
        super(delayMs);
        this.heading = heading;
    }

    /**
     * @return the value to deliver
     */
    public Heading getHeading() {
        return heading;
    }
}
