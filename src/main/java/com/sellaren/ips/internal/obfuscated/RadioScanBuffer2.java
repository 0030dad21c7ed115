/*
 * Keeps the latest fix per beacon along with the time it was stored, so a beacon missing from one
 * scan still appears in the output until it ages out. filter first drops expired entries, then
 * entries whose stored RSSI is under the buffer threshold, and then stores the new scan. It
 * returns every stored fix in the order each beacon first entered the map. Timestamps are in
 * nanoseconds.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RadioScanBuffer2 implements RadioScanFilter {

    private final PropagationConfig settings;

    /**
     * A LinkedHashMap keeps first-insertion order. Overwriting an existing beacon keeps its
     * position.
     */
    private final Map<BeaconIdentity, TimestampedScan> radioStates;

    public RadioScanBuffer2(PropagationConfig settings) {
        Intrinsics.checkNotNullParameter(settings, "settings");
        this.settings = settings;
        this.radioStates = new LinkedHashMap();
    }

    /**
     * Matching IDs are gathered first and removed afterwards. The test is strict, so an RSSI equal
     * to the threshold stays.
     */
    private final void removeBelowThreshold() {
        Iterable<Pair> pairs = Collections2.toPairList(radioStates);
        Collection filtered = new ArrayList();
        for (Pair element : pairs) {
            Pair pair = element;
            if ((((TimestampedScan) pair.getSecond()).getRadioMeasurement().getRssi() < settings.getBufferRssiThreshold())) {
                filtered.add(element);
            }
        }
        Iterable<Pair> outlierPairs = (List) filtered;
        Collection ids = new ArrayList(CollectionUtils.collectionSizeOrDefault(outlierPairs, 10));
        Iterator it = outlierPairs.iterator();
        while (it.hasNext()) {
            ids.add(((Pair) it.next()).getFirst());
        }
        Iterator<BeaconIdentity> it2 = ((List) ids).iterator();
        while (it2.hasNext()) {
            radioStates.remove(it2.next());
        }
    }

    /**
     * The age in nanoseconds is compared to the duration in seconds times 1e9. For example, with a
     * 2 s duration, an entry stored at 1e9 is removed at time 3.5e9 (age 2.5e9), but an entry with
     * age exactly 2e9 is kept.
     */
    private final void removeExpired(long timestamp) {
        Iterable<Pair> pairs = Collections2.toPairList(radioStates);
        Collection filtered = new ArrayList();
        for (Pair element : pairs) {
            Pair pair = element;
            if ((((double) (timestamp - ((TimestampedScan) pair.getSecond()).getScanTimeInNanos())) > settings.getBufferDurationSeconds() * 1.0E9d)) {
                filtered.add(element);
            }
        }
        Iterable<Pair> expiredPairs = (List) filtered;
        Collection ids = new ArrayList(CollectionUtils.collectionSizeOrDefault(expiredPairs, 10));
        Iterator it = expiredPairs.iterator();
        while (it.hasNext()) {
            ids.add(((Pair) it.next()).getFirst());
        }
        Iterator<BeaconIdentity> it2 = ((List) ids).iterator();
        while (it2.hasNext()) {
            radioStates.remove(it2.next());
        }
    }

    private final void storeScans(List<? extends PositionFix> radioScan, long timestamp) {
        Iterator<?> it = radioScan.iterator();
        while (it.hasNext()) {
            PositionFix scan = (PositionFix) it.next();
            // A beacon that appears again replaces its older fix and refreshes its time.
            radioStates.put(scan.getBeaconIdentity(), new TimestampedScan(scan, timestamp));
        }
    }

    @Override
    public List<PositionFix> filter(List<? extends PositionFix> radioScan, long timestamp) {
        Intrinsics.checkNotNullParameter(radioScan, "radioScan");
        // Pruning runs before storing, so fixes from the current scan are never removed in the
        // same call. A weak new fix is only dropped on the next call.
        removeExpired(timestamp);
        removeBelowThreshold();
        storeScans(radioScan, timestamp);
        // The output includes older fixes still in the buffer with their original RSSI values.
        Iterable<TimestampedScan> stored = radioStates.values();
        Collection scans = new ArrayList(CollectionUtils.collectionSizeOrDefault(stored, 10));
        Iterator testcaseOne = stored.iterator();
        while (testcaseOne.hasNext()) {
            scans.add(((TimestampedScan) testcaseOne.next()).getRadioMeasurement());
        }
        return (List) scans;
    }
}
