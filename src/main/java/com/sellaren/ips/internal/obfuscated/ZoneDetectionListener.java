/*
 * Callback interface with one method each for entering a zone, leaving one and a detection
 * failure.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Receives the results of zone detection.
 */
public interface ZoneDetectionListener {

    void onZoneEntered(Zone2 zone);

    void onZoneExited(Zone2 zone);

    void onError(ZoneDetectionError error);
}
