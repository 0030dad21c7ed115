/*
 * Placeholder handler. It reports no pending update, and every update or reinit call throws a
 * RuntimeException.
 */
package com.sellaren.ips.internal.obfuscated;

public class StubLocationUpdater implements RadioUpdateHandler {

    @Override
    public boolean hasPendingUpdate() {
        return false;
    }

    @Override
    public RadioUpdateResult update(PositioningResult radioScan) {
        throw new RuntimeException("Stub!");
    }

    @Override
    public RadioUpdateResult update(PositioningResult radioScan, LocationState startLoc) {
        throw new RuntimeException("Stub!");
    }

    @Override
    public void reinit(LocationState startLoc) {
        throw new RuntimeException("Stub!");
    }
}
