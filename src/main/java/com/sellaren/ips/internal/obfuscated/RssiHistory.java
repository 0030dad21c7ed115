/*
 * Contract for recording RSSI readings from timed scans per beacon and reading back one beacon's
 * RSSI values.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.List;

public interface RssiHistory {
    List<Double> getHistory(BeaconIdentity beaconIdentity);

    void addScans(List<? extends PositionFix> list, double d);
}
