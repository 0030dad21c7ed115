package com.sellaren.ips.mocking;

/**
 * Source of mock positioning events. When a mock provider is set on the SDK, its events are
 * delivered instead of real positioning, one after another, each after its own delay.
 */
public interface MockPositioningProvider {

    /**
     * Called on a background thread each time the previous event has been delivered.
     *
     * @return the next event to deliver; never null
     */
    MockPositioningEvent yieldNextMockPositioningEvent();
}
