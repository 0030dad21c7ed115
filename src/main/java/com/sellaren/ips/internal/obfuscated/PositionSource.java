/*
 * Contract for a position feed: a listener for Magnitudable values, plus start and stop.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.Unit;

public interface PositionSource {
    void setListener(Transform<? super Magnitudable, Unit> transform);

    void start();

    void stop();
}
