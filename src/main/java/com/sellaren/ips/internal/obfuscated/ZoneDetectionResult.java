/*
 * Immutable outcome of checking one map's zones, holding the map id and the zones split into
 * inside, outside and undecided sets. The sets are stored by reference, so a caller that later
 * changes one also changes this result's equals and hashCode. Equality compares the map id and all
 * three sets, which in turn relies on Zone2's field-wise equality.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Set;
import kotlin.jvm.internal.Intrinsics;

public final class ZoneDetectionResult {
    private final String mapId;
    private final Set<Zone2> insideZones;
    private final Set<Zone2> outsideZones;
    private final Set<Zone2> undecidedZones;

    // 某地图的zone检测结果：用户在哪些zone内/外/未确定
    public ZoneDetectionResult(String mapId, Set<Zone2> insideZones, Set<Zone2> outsideZones, Set<Zone2> undecidedZones) {
        // All four arguments are rejected when null, before any field is set.
        Intrinsics.checkNotNullParameter(mapId, "mapId");
        Intrinsics.checkNotNullParameter(insideZones, "insideZones");
        Intrinsics.checkNotNullParameter(outsideZones, "outsideZones");
        Intrinsics.checkNotNullParameter(undecidedZones, "undecidedZones");
        this.mapId = mapId;
        this.insideZones = insideZones;
        this.outsideZones = outsideZones;
        this.undecidedZones = undecidedZones;
    }

    public final String getMapId() {
        return this.mapId;
    }

    public final Set<Zone2> getInsideZones() {
        return this.insideZones;
    }

    public final Set<Zone2> getOutsideZones() {
        return this.outsideZones;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof ZoneDetectionResult)) {
                return false;
            }
            ZoneDetectionResult zoneDetectionResult = (ZoneDetectionResult) other;
            if (!Intrinsics.areEqual((Object) this.mapId, (Object) zoneDetectionResult.mapId) || !Intrinsics.areEqual(this.insideZones, zoneDetectionResult.insideZones) || !Intrinsics.areEqual(this.outsideZones, zoneDetectionResult.outsideZones) || !Intrinsics.areEqual(this.undecidedZones, zoneDetectionResult.undecidedZones)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hashCode;
        int hashCode2;
        int i = 0;
        String str = this.mapId;
        // Same 31-based chain over mapId, inside, outside and undecided,
        // ((m*31+in)*31+out)*31+und; with hashes 1, 2, 3 and 4 the result is ((1*31+2)*31+3)*31+4
        // = 31810.
        hashCode = (str != null ? str.hashCode() : 0) * 31;
        Set<Zone2> set = this.insideZones;
        hashCode2 = (hashCode + (set != null ? set.hashCode() : 0)) * 31;
        Set<Zone2> set2 = this.outsideZones;
        hashCode2 = (hashCode2 + (set2 != null ? set2.hashCode() : 0)) * 31;
        set2 = this.undecidedZones;
        if (set2 != null) {
            i = set2.hashCode();
        }
        return hashCode2 + i;
    }

    @Override
    public String toString() {
        // The undecided set, which has no getter, is visible here.
        return "ZoneDetectionResult(mapId=" + this.mapId + ", insideZones=" + this.insideZones + ", outsideZones=" + this.outsideZones + ", undecidedZones=" + this.undecidedZones + ")";
    }
}
