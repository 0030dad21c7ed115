/*
 * Computes a per-beacon RSSI percentile over a sliding time window. Scans are recorded in an
 * RssiHistoryStore limited to trackedIds. computePercentileRssis reads each tracked beacon's
 * history and applies the shared calculator to it, keeping only beacons that have readings.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.TuplesKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TrackedRssiPercentiles {

    /**
     * Has no state, so one static instance serves every tracker.
     */
    public static final class PercentileCalculator {
        private PercentileCalculator() {

        }

        public PercentileCalculator(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Returns null for an empty list and throws outside [0, 1]. The index is size times
         * percentile rounded, capped at the last element; with 4 values and 0.5 the index is
         * 2, the upper middle.
         */
        public final Double percentile(List<Double> list, double percentile) {
            Intrinsics.checkNotNullParameter(list, "values");
            if (percentile < 0.0d || percentile > 1.0d) {
                throw new IllegalArgumentException("Percentile must be between 0.0 and 1.0");
            } else if (list.isEmpty()) {
                return null;
            } else {
                // The index is capped at the last element. For example, 3 values at percentile 1.0
                // give index 3, which is capped to 2, the largest value.
                return (Double) CollectionUtils.sorted((Iterable) list).get(Math.min(MathUtils2.round(((double) CollectionUtils.sizeOf(list)) * percentile), list.size() - 1));
            }
        }
    }

    public static final PercentileCalculator calculator = new PercentileCalculator(null);

    private final RssiHistory rssiHistory;

    private final Set<BeaconIdentity> trackedIds;

    /**
     * Only used to size the history window in the constructor.
     */
    private final double windowSize;

    public TrackedRssiPercentiles(Set<? extends BeaconIdentity> trackedIds, double windowSize) {

        Intrinsics.checkNotNullParameter(trackedIds, "trackedIds");
        this.trackedIds = (Set<BeaconIdentity>) trackedIds;
        this.windowSize = windowSize;
        this.rssiHistory = (RssiHistory) new RssiHistoryStore(trackedIds, windowSize);
    }

    public final Double getPercentileRssi(BeaconIdentity beaconIdentity, double percentile) {
        Intrinsics.checkNotNullParameter(beaconIdentity, "id");
        return calculator.percentile(rssiHistory.getHistory(beaconIdentity), percentile);
    }

    /**
     * Beacons with no readings in the window are left out, so the map is empty before any scan
     * arrives.
     */
    public final Map<BeaconIdentity, Double> computePercentileRssis(double percentile) {
        Iterable<BeaconIdentity> ids = trackedIds;
        Collection arrayList = new ArrayList();
        for (BeaconIdentity beaconIdentity : ids) {
            Double percentileRssi = getPercentileRssi(beaconIdentity, percentile);
            Pair pair = percentileRssi != null ? TuplesKt.to(beaconIdentity, percentileRssi) : null;
            if (pair != null) {
                arrayList.add(pair);
            }
        }
        return Collections2.toMap((Iterable) (List) arrayList);
    }

    public final void addScans(List<? extends PositionFix> radioScan, double timeSeconds) {
        Intrinsics.checkNotNullParameter(radioScan, "radioScan");
        rssiHistory.addScans(radioScan, timeSeconds);
    }
}
