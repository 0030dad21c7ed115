/*
 * Contract for estimators: update feeds in a positioning result, tick drives time-based checks,
 * and the getters expose the state, its status and the latest update type.
 */
package com.sellaren.ips.internal.obfuscated;

public interface LocationEstimator {
    LocationState getState();

    void update(PositioningResult positioningResult);

    LocationStatus getStatus();

    boolean isNavFilterReliable();

    void tick();

    void revertToDefault();

    RadioUpdateState getUpdateType();
}
