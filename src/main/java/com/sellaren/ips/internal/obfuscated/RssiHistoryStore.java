/*
 * Keeps a sliding time window of RSSI readings for a fixed set of beacons. addScans reduces a scan
 * to one RSSI per beacon and passes it to addMeasurements. addMeasurements appends readings for
 * tracked beacons only and then prunes every beacon's list against the newest timestamp.
 * getHistory returns a beacon's RSSI values in arrival order.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RssiHistoryStore implements RssiHistory {
    /**
     * Lists grow in arrival order. An entry is created on a beacon's first reading and stays in
     * the map even after pruning leaves its list empty.
     */
    private final Map<BeaconIdentity, List<BufferedMeasurement>> measurementsByRadio;
    private final Set<BeaconIdentity> trackedIds;
    /**
     * Uses the same units as the timestamps given to addScans.
     */
    private final double windowSize;

    /**
     * equals uses Double.compare, so NaN equals NaN and 0.0 differs from -0.0. hashCode hashes the
     * same bit patterns, which keeps the two consistent.
     */
    private static final class BufferedMeasurement {

        private final double rssi;
        private final double timestamp;

        public BufferedMeasurement(double timeInSec1970, double rssi) {
            this.timestamp = timeInSec1970;
            this.rssi = rssi;
        }

        public final double getTimestamp() {
            return this.timestamp;
        }

        public final double getRssi() {
            return this.rssi;
        }

        @Override
        public boolean equals(Object other) {
            return this == other || ((other instanceof BufferedMeasurement)
                    && Double.compare(this.timestamp, ((BufferedMeasurement) other).timestamp) == 0
                    && Double.compare(this.rssi, ((BufferedMeasurement) other).rssi) == 0);
        }

        @Override
        public int hashCode() {
            long timestamp = Double.doubleToLongBits(this.timestamp);
            return ((int) (timestamp ^ (timestamp >>> 32))) * 31
                    + ((int) (Double.doubleToLongBits(this.rssi) ^ (Double.doubleToLongBits(this.rssi) >>> 32)));
        }

        @Override
        public String toString() {
            return "BufferedMeasurement(timeInSec1970=" + this.timestamp + ", rssi=" + this.rssi + ")";
        }
    }

    public RssiHistoryStore(Set<? extends BeaconIdentity> trackedIds, double windowSize) {
        Intrinsics.checkNotNullParameter(trackedIds, "trackedIds");
        this.trackedIds = (Set<BeaconIdentity>) trackedIds;
        this.windowSize = windowSize;
        this.measurementsByRadio = new LinkedHashMap();
    }

    /**
     * Keeps readings with timestamp >= now - windowSize. For example, with a window of 10 at time
     * 100, a reading at 89.9 is removed and one at 90 is kept. Each list is scanned first and then
     * trimmed with removeAll.
     */
    private final void pruneOldMeasurements(double timestamp) {
        Iterable<Map.Entry<BeaconIdentity, List<BufferedMeasurement>>> entrySet = this.measurementsByRadio.entrySet();
        for (Map.Entry<BeaconIdentity, List<BufferedMeasurement>> entry : entrySet) {
            Collection outdatedMeasurements = new ArrayList();
            Iterator<BufferedMeasurement> outdatedMeasurement = entry.getValue().iterator();
            while (outdatedMeasurement.hasNext()) {
                BufferedMeasurement measurement = outdatedMeasurement.next();

                if ((measurement.getTimestamp() < (timestamp - this.windowSize))) {

                    outdatedMeasurements.add(measurement);

                }
            }
            entry.getValue().removeAll((Collection) outdatedMeasurements);
        }
    }

    @Override
    public List<Double> getHistory(BeaconIdentity id) {
        Intrinsics.checkNotNullParameter(id, "id");
        // An unknown beacon and a beacon whose readings were all pruned both give an empty list.
        List<BufferedMeasurement> list = (List) this.measurementsByRadio.get(id);
        if (list != null) {
            Iterable<BufferedMeasurement> rssis = list;
            Collection history = new ArrayList(CollectionUtils.collectionSizeOrDefault(rssis, 10));
            Iterator test = rssis.iterator();
            while (test.hasNext()) {
                history.add(Double.valueOf(((BufferedMeasurement) test.next()).getRssi()));
            }
            return (List) history;
        }
        return CollectionUtils.emptyList();
    }

    @Override
    public void addScans(List<? extends PositionFix> radioScan, double timestamp) {
        Intrinsics.checkNotNullParameter(radioScan, "radioScan");
        Iterable<? extends PositionFix> scans = radioScan;
        // If a scan has several fixes for one beacon, the last one overwrites the others.
        Map fixByBeacon = new LinkedHashMap(RangeUtils.coerceAtLeast(Collections2.mapCapacity(CollectionUtils.collectionSizeOrDefault(scans, 10)), 16));
        Iterator test = scans.iterator();
        while (test.hasNext()) {
            PositionFix fix = (PositionFix) test.next();
            Pair pair = TuplesKt.to(fix.getBeaconIdentity(), Double.valueOf(fix.getRssi()));
            fixByBeacon.put(pair.getFirst(), pair.getSecond());
        }
        addMeasurements(fixByBeacon, timestamp);
    }

    public void addMeasurements(Map<BeaconIdentity, Double> radioScan, double timestamp) {
        Intrinsics.checkNotNullParameter(radioScan, "radioScan");
        // Only beacons that are both tracked and in the scan are recorded. Pruning runs even when
        // nothing was added, so an empty map still ages out old readings.
        Iterator tracked = CollectionUtils.intersect((Iterable) this.trackedIds, (Iterable) radioScan.keySet()).iterator();
        while (tracked.hasNext()) {
            BeaconIdentity key = (BeaconIdentity) tracked.next();
            double rssi = ((Number) Collections2.getValue(radioScan, key)).doubleValue();

            Object list = (List) this.measurementsByRadio.get(key);
            if (list == null) {
                list = new ArrayList();
                this.measurementsByRadio.put(key, (List) list);
            }
            ((List) list).add(new BufferedMeasurement(timestamp, rssi));
        }
        pruneOldMeasurements(timestamp);
    }
}
