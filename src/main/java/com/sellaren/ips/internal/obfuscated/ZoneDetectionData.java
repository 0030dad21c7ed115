/*
 * Input to one zone detection run: the current location, the id of its map, and optional location
 * samples. Location and map id must be non-null, while samples may be null, as with the defaulting
 * constructor. Equality and hashing cover all three fields, null samples included.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.sellaren.ips.Location;

public final class ZoneDetectionData {
    private final Location location;
    private final String mapId;
    private final LocationSamples samples;

    public ZoneDetectionData(Location location2, String mapId2, LocationSamples samples2) {
        Intrinsics.checkNotNullParameter(location2, "location");
        Intrinsics.checkNotNullParameter(mapId2, "mapId");
        this.location = location2;
        this.mapId = mapId2;
        // Stored without a null check, unlike the other two fields.
        this.samples = samples2;
    }

    public final Location getLocation() {
        return this.location;
    }

    public final String getMapId() {
        return this.mapId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof ZoneDetectionData) && Intrinsics.areEqual(this.location, ((ZoneDetectionData) obj).location) && Intrinsics.areEqual((Object) this.mapId, (Object) ((ZoneDetectionData) obj).mapId) && Intrinsics.areEqual(this.samples, ((ZoneDetectionData) obj).samples);
        }
        return true;
    }

    @Override
    public int hashCode() {
        int i = 0;
        // Folds location, mapId and samples with a multiplier of 31. A null field adds 0, which
        // matches equals, where Intrinsics.areEqual treats two nulls as equal.
        int hashCode = (this.location != null ? this.location.hashCode() : 0) * 31;
        String str = this.mapId;
        int hashCode2 = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        LocationSamples locationSamples = this.samples;
        if (locationSamples != null) {
            i = locationSamples.hashCode();
        }
        return hashCode2 + i;
    }

    @Override
    public String toString() {
        return "ZoneDetectionData(location=" + this.location + ", mapId=" + this.mapId + ", samples=" + this.samples + ")";
    }

    // Bit 4 in mask selects the default (no samples).
    public ZoneDetectionData(Location location2, String str, LocationSamples locationSamples, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 4 belongs to the third argument. Mask 4 or 5 discards the given samples in favour of
        // null, while mask 0 or 3 keeps them.
        this(location2, str, (i & 4) != 0 ? null : locationSamples);
    }
}
