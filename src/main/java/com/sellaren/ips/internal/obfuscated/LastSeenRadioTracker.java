/*
 * Records when each stable radio was last reported and which radios from the constructor list have
 * not been reported yet, then merges recently seen radios into a categorized scan. markSeen
 * updates both pieces of state and toScanResult reads them, so earlier markSeen calls decide what
 * toScanResult adds.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class LastSeenRadioTracker {
    private Map<BeaconIdentity, Long> lastSeenByRadio = new LinkedHashMap<>();
    private Set<BeaconIdentity> radioIds = new LinkedHashSet<>();

    public LastSeenRadioTracker() {
    }

    public LastSeenRadioTracker(Collection<BeaconIdentity> radioUids) {
        radioIds.addAll(radioUids);
    }

    public CategorizedRadioScanForNegInfo toScanResult(CategorizedRadioScan categorizedRadioScan, PropagationConfig sensor) {
        Set<BeaconIdentity> allRadioIds = categorizedRadioScan.getAllRadioIds();
        // Seconds are scaled to the nanosecond timestamps. With a scan at 10e9 and a duration of
        // 2, radios last seen after 8e9 are added.
        allRadioIds.addAll(getRadiosSeenAfter(categorizedRadioScan.timestamp - (long) (sensor.getLastSeenDurationSeconds() * 1E09)));
        // The not-yet-seen set is copied, so later markSeen calls do not change this result.
        return new CategorizedRadioScanForNegInfo(categorizedRadioScan, allRadioIds, new HashSet<>(radioIds));
    }

    public Set<BeaconIdentity> getRadiosSeenAfter(Long timestamp) {
        Set<BeaconIdentity> reportedRadios = new LinkedHashSet<>();

        for (BeaconIdentity radioUid : lastSeenByRadio.keySet()) {
            // Strictly after: a radio seen exactly at the cutoff is left out.
            if (radioUid.isStable() && lastSeenByRadio.get(radioUid) > timestamp) {
                reportedRadios.add(radioUid);
            }
        }

        return reportedRadios;
    }

    public void markSeen(Collection<BeaconIdentity> scanResults, Long timestamp) {
        // Every reported radio leaves the not-yet-seen set, but only stable ones get a timestamp
        // below.
        radioIds.removeAll(scanResults);
        for (BeaconIdentity radio : scanResults) {
            if (radio.isStable()) {
                lastSeenByRadio.put(radio, timestamp);
            }
        }
    }

    @Override
    public String toString() {
        return "LastSeenRadio{" + "lastSeen=" + lastSeenByRadio + '}';
    }

}
