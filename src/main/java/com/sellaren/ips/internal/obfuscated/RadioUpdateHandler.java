/*
 * Contract for applying positioning results, with or without a location state, reinitializing, and
 * reporting pending work.
 */
package com.sellaren.ips.internal.obfuscated;

public interface RadioUpdateHandler {
    RadioUpdateResult update(PositioningResult result);
    RadioUpdateResult update(PositioningResult result, LocationState locationState);
    void reinit(LocationState locationState);
    boolean hasPendingUpdate();
}
