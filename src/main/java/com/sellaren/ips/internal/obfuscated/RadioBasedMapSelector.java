package com.sellaren.ips.internal.obfuscated;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Implementation of MapIdSelector. The selector will select the map whose RadioIds best match the
 * latest scan. It only switches to a map after it has won more than streakThreshold scans in a row
 * (to avoid switching too much).
 */
public final class RadioBasedMapSelector implements MapIdSelector {

    private final Map<String, RadioIdsWithMapVersionId> radioIdsByMapKey;
    /**
     * Number of consecutive BLE scans won by lastKey; a scan with no winner leaves it unchanged.
     */
    private int streakCount;
    private final int streakThreshold;

    private String lastKey;

    /**
     * Last stable choice; non-BLE scans return it unchanged.
     */
    private MapIds currentResult;
    /**
     * Set to 3 in the static block and used as the winning threshold in isBetterThan.
     */
    private static int minMatches;

    public static final RadioBasedMapSelector.Companion Companion;

    public static final class RadioIdsWithMapVersionId {

        private final Set<BeaconIdentity> radioIds;

        private final String mapVersionId;

        public final Set<BeaconIdentity> getRadioIds() {
            return this.radioIds;
        }

        public final String getMapVersionId() {
            return this.mapVersionId;
        }

        public RadioIdsWithMapVersionId(Set<? extends BeaconIdentity> radioIds,
                                        String mapVersionId) {
            Intrinsics.checkNotNullParameter(radioIds, "radioIds");
            Intrinsics.checkNotNullParameter(mapVersionId, "mapVersionId");
            this.radioIds = (Set) radioIds;
            this.mapVersionId = mapVersionId;
        }

        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof RadioIdsWithMapVersionId) {
                    RadioIdsWithMapVersionId other = (RadioIdsWithMapVersionId) obj;
                    if (Intrinsics.areEqual(this.radioIds, other.radioIds) && Intrinsics.areEqual(this.mapVersionId, other.mapVersionId)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public int hashCode() {
            Set<BeaconIdentity> ids = this.radioIds;
            int result = (ids != null ? ids.hashCode() : 0) * 31;
            String versionId = this.mapVersionId;
            return result + (versionId != null ? versionId.hashCode() : 0);
        }

        public String toString() {
            return "RadioIdsWithMapVersionId(radioIds=" + this.radioIds + ", mapVersionId=" + this.mapVersionId + ")";
        }
    }

    private static final class ScanEvalResult {
        private final String key;
        private final int matchCount;
        private final double maxLevel;

        public final String getKey() {
            return this.key;
        }

        public final boolean isBetterThan(RadioBasedMapSelector.ScanEvalResult other) {
            Intrinsics.checkNotNullParameter(other, "other");
            // Below minMatches only the count is compared. At or above it, the count plus the
            // strongest level is compared: for example 4 matches at -60 score -56, which loses to
            // 3 matches at -50, which score -47.
            return this.matchCount < RadioBasedMapSelector.getMinMatches() ? this.matchCount > other.matchCount : (double) this.matchCount + this.maxLevel > (double) other.matchCount + other.maxLevel;
        }

        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof ScanEvalResult) {
                    ScanEvalResult other = (ScanEvalResult) obj;
                    if (Intrinsics.areEqual(this.key, other.key) && this.matchCount == other.matchCount && Double.compare(this.maxLevel, other.maxLevel) == 0) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        public int hashCode() {
            String key = this.key;
            int keyHash = key != null ? key.hashCode() : 0;
            int result = (keyHash * 31 + this.matchCount) * 31;
            long levelBits = Double.doubleToLongBits(this.maxLevel);
            int hash = result + (int) (levelBits ^ levelBits >>> 32);
            return hash;
        }

        public String toString() {
            return "ScanEvalResult(key=" + this.key + ", nMatches=" + this.matchCount + ", maxLevel=" + this.maxLevel + ")";
        }

        public ScanEvalResult(String key, int matchCount, double maxLevel) {
            this.key = key;
            this.matchCount = matchCount;
            this.maxLevel = maxLevel;
        }
    }

    /**
     * Notify the selector that a new map is available.
     *
     * @param mapKey       key of the map
     * @param mapVersionId unique ID of the map
     * @param radioIds     set of radio IDs belonging to this map
     */
    @Override
    public void putRadioIds(String mapKey, String mapVersionId, Set<? extends BeaconIdentity> radioIds) {
        Intrinsics.checkNotNullParameter(mapKey, "key");
        Intrinsics.checkNotNullParameter(mapVersionId, "mapVersionId");
        Intrinsics.checkNotNullParameter(radioIds, "radioIds");
        synchronized (this) {
            // Replaces any earlier version stored for the same key.
            this.radioIdsByMapKey.put(mapKey, new RadioBasedMapSelector.RadioIdsWithMapVersionId(radioIds, mapVersionId));
            Unit unit2 = Unit.INSTANCE;
        }
    }

    /**
     * minMatches: in how many beacons do we have to hear to consider a new base map the best base map.
     * streakThreshold: how many times does a new base map has to "win" to be consider a new base map.
     * for example: located to base map A -> base map A will win 3 times (more than "streakThreshold") and position will be calculated on base map A.
     * scanning at base map B -> base map B won only once -> still calculating position on base map A, until base map B wins more than "streakThreshold" times.
     * then position is calculated on base map B and so on...
     */
    private final RadioBasedMapSelector.ScanEvalResult findBestMatch(PositioningResult radioScan) {
        synchronized (this) {
            // The starting candidate has a null key and score 3 + (-90) = -87, so a map needs at
            // least 3 matches and must score above -87 to win.
            RadioBasedMapSelector.ScanEvalResult best = new RadioBasedMapSelector.ScanEvalResult(null, minMatches, -90.0);
            Iterator entryit = this.radioIdsByMapKey.entrySet().iterator();

            // Ties keep the earlier candidate, so with equal scores the first map in iteration
            // order wins.
            while (entryit.hasNext()) {
                Map.Entry entry = (Map.Entry) entryit.next();
                /**
                 * "entry" is map (key=mapname) ->  radioIdsWithMapVersionID
                 */
                RadioBasedMapSelector.ScanEvalResult e = this.evaluateScan((String) entry.getKey(), ((RadioBasedMapSelector.RadioIdsWithMapVersionId) entry.getValue()).getRadioIds(), radioScan);
                if (e.isBetterThan(best)) {
                    best = e;
                }
            }

            return best;
        }
    }

    private final RadioBasedMapSelector.ScanEvalResult evaluateScan(String key, Set<? extends BeaconIdentity> radioIds, PositioningResult radioScan) {
        int nMatches = 0;
        // Stays at -150 when nothing matches; with no matches the result cannot beat the starting
        // candidate.
        double maxLevel = -150.0;
        Iterator it = radioScan.getFixes().iterator();

        while (true) {
            PositionFix fix;
            do {
                if (!it.hasNext()) {
                    return new RadioBasedMapSelector.ScanEvalResult(key, nMatches, maxLevel);
                }

                fix = (PositionFix) it.next();
            } while (!radioIds.contains(fix.getBeaconIdentity()));

            ++nMatches;
            if (maxLevel < fix.getRssi()) {
                maxLevel = fix.getRssi();
            }
        }
    }

    private final MapIds selectStableMap(RadioBasedMapSelector.ScanEvalResult result) {
        // When no map wins, the streak is not reset, so a scan without a winner does not break a
        // run.
        if (result.getKey() != null) {
            if (Intrinsics.areEqual(this.lastKey, result.getKey())) {
                /**
                 * the same base map (lastKey) won again, so the streak count increases.
                 */
                ++this.streakCount;
            } else {
                /**
                 * this map won so save it into lastKey, and set the streakcount to 1. this way if the same maps wins again, streakcount can reach the threshold to be considered a new map.
                 */
                this.lastKey = result.getKey();
                this.streakCount = 1;
            }
        }

        /**
         * if the lastKey map won more than the threshold, compute mapIds with MapKey=lastKey and providing the versionId for that key as well.
         */
        if (this.streakCount <= this.streakThreshold || this.lastKey == null) {
            return this.currentResult;
        }
        String mapVersionId = this.getMapVersionId(this.lastKey);
        if (mapVersionId == null) {
            // Throws when lastKey has no stored version; this cannot happen for a winning key,
            // because winners come from this same map.
            Intrinsics.throwNpe();
        }
        return new MapIds(this.lastKey, mapVersionId);
    }

    /**
     * @param mapKey map key for which to look
     * @return the currently selected (latest loaded) map version ID for a given map key
     */
    @Override
    public String getMapVersionId(String mapKey) {
        Intrinsics.checkNotNullParameter(mapKey, "key");
        RadioBasedMapSelector.RadioIdsWithMapVersionId entry = this.radioIdsByMapKey.get(mapKey);
        return entry != null ? entry.getMapVersionId() : null;
    }

    /**
     * Notify the selector about an incoming scan. Depending on the implementation, this method
     * might change the value that will be returned by {@see selectMap}.
     *
     * @param radioScan new radio scan
     */
    @Override
    public MapIds selectMap(PositioningResult radioScan) {
        Intrinsics.checkNotNullParameter(radioScan, "radioScan");
        // Only BLE scans change the choice; any other source returns the previous result.
        if (radioScan.getSourceType() == SourceType.BLE) {
            this.currentResult = this.selectStableMap(this.findBestMatch(radioScan));
        }

        return this.currentResult;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public RadioBasedMapSelector(Map<String, RadioIdsWithMapVersionId> radioIdsByMapKey) {
        Intrinsics.checkNotNullParameter(radioIdsByMapKey, "radioIdsByMapKey");
        // Copied into a mutable map so that putRadioIds can add to it.
        this.radioIdsByMapKey = Collections2.toMutableMap(radioIdsByMapKey);
        this.streakThreshold = 2;
    }

    /**
     * Uses an empty radioIdsByMapKey map when bit 1 of defaultsMask is set.
     */
    public RadioBasedMapSelector(Map radioIdsByMapKey, int defaultsMask, DefaultConstructorMarker marker) {
        // Bit 1 replaces the given map with an empty one, so a null map is allowed here.
        this((defaultsMask & 1) != 0 ? Collections2.emptyMap() : radioIdsByMapKey);
    }

    public RadioBasedMapSelector() {
        /**
         * radioIdsByMapKey map holds the radio IDs with their map version ID (RadioIdsWithMapVersionId) per mapKey
         */
        this(null, 1, null);
    }

    public static final int getMinMatches() {
        return minMatches;
    }

    static {
        minMatches = 3;
        Companion = new RadioBasedMapSelector.Companion((DefaultConstructorMarker) null);
    }

}
