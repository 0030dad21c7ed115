/*
 * Base of every mock event: it holds the one delay that all subclasses share, and each subclass
 * adds the single value it delivers.
 */
package com.sellaren.ips.mocking;

/**
 * A mock positioning event, delivered after the given delay.
 */
public abstract class MockPositioningEvent {

    private final long delayMs;

    /**
     * @param delayMs time in milliseconds to wait before the event is delivered
     */
    protected MockPositioningEvent(long delayMs) {
        // No range check is made, so a zero or negative delay is stored as given.
        this.delayMs = delayMs;
    }

    /**
     * @return time in milliseconds to wait before the event is delivered
     */
    public long getDelayMs() {
        return delayMs;
    }
}
