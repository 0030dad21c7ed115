/*
 * Immutable record of one zone: its ids, version ids, active flag and the geometry used for
 * detection. The constructor rejects null for every reference field before assigning anything, so
 * the getters never return null. equals and hashCode cover all eight fields, geometry included, so
 * two zones are equal only when their geometries are equal under the geometry type's own equals.
 * This decides membership in the sets held by ZoneDetectionResult.
 */
package com.sellaren.ips.internal.obfuscated;

import com.sellaren.ips.FloorId;
import kotlin.jvm.internal.Intrinsics;

public final class Zone2 {
    private final CoordinateFilter geometry;
    private final GeometryId zoneId;
    private final String externalId;
    private final String buildingId;
    private final FloorId floorId;
    private final String sliVersionId;
    private final String slnrVersionId;
    private final boolean active;

    public Zone2(GeometryId zoneId, String externalId, String buildingId,
            FloorId floorId, String sliVersionId, String slnrVersionId, boolean active, CoordinateFilter geometry) {
        Intrinsics.checkNotNullParameter(zoneId, "zoneId");
        Intrinsics.checkNotNullParameter(externalId, "externalId");
        Intrinsics.checkNotNullParameter(buildingId, "buildingId");
        Intrinsics.checkNotNullParameter(floorId, "floorId");
        Intrinsics.checkNotNullParameter(sliVersionId, "sliVersionId");
        Intrinsics.checkNotNullParameter(slnrVersionId, "slnrVersionId");
        Intrinsics.checkNotNullParameter(geometry, "geometry");
        this.zoneId = zoneId;
        this.externalId = externalId;
        this.buildingId = buildingId;
        this.floorId = floorId;
        this.sliVersionId = sliVersionId;
        this.slnrVersionId = slnrVersionId;
        this.active = active;
        this.geometry = geometry;
    }

    public final GeometryId getZoneId() {
        return this.zoneId;
    }

    public final String getExternalId() {
        return this.externalId;
    }

    public final CoordinateFilter getGeometry() {
        return this.geometry;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof Zone2)) {
                return false;
            }
            Zone2 zone2 = (Zone2) other;
            // The boolean flag is compared directly; the other fields go through
            // Intrinsics.areEqual, which compares with equals and tolerates null.
            if (!Intrinsics.areEqual(this.zoneId, zone2.zoneId) || !Intrinsics.areEqual(this.externalId, zone2.externalId) || !Intrinsics.areEqual(this.buildingId, zone2.buildingId) || !Intrinsics.areEqual(this.floorId, zone2.floorId) || !Intrinsics.areEqual(this.sliVersionId, zone2.sliVersionId) || !Intrinsics.areEqual(this.slnrVersionId, zone2.slnrVersionId) || this.active != zone2.active || !Intrinsics.areEqual(this.geometry, zone2.geometry)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hashCode;
        int i2 = 1;
        GeometryId zoneId = this.zoneId;
        // Multiply-by-31 chain over the fields in constructor order, with int overflow wrapping.
        // With every field hash 0 and active true the result is (0*31+1)*31+0 = 31, and with
        // active false it is 0.
        int hashCode2 = (zoneId != null ? zoneId.hashCode() : 0) * 31;
        String str = this.externalId;
        int hashCode3 = (str != null ? str.hashCode() : 0) + hashCode2;
        hashCode2 = (hashCode3 * 31) + (this.buildingId != null ? this.buildingId.hashCode() : 0);
        FloorId floorId = this.floorId;
        hashCode3 = (hashCode2 * 31) + (floorId != null ? floorId.hashCode() : 0);
        String str2 = this.sliVersionId;
        hashCode2 = (hashCode3 * 31) + (str2 != null ? str2.hashCode() : 0);
        str2 = this.slnrVersionId;
        hashCode3 = (hashCode2 * 31) + (str2 != null ? str2.hashCode() : 0);

        // The flag adds 1 when true and 0 when false, so zones differing only in it hash
        // differently.
        if(this.active) {
            i2 = 1;
        } else {
            i2 = 0;
        }

        hashCode2 = ((hashCode3 * 31) + i2) * 31;
        CoordinateFilter coordinateFilter = this.geometry;
        if (coordinateFilter != null) {
            hashCode = coordinateFilter.hashCode();
        } else {
            hashCode = 0;
        }
        return hashCode2 + hashCode;
    }

    @Override
    public String toString() {
        // Log lines label this object ZoneInternal and the flag isActive, not with the class and
        // field names.
        return "ZoneInternal(zoneId=" + this.zoneId + ", externalId=" + this.externalId + ", buildingId=" + this.buildingId + ", floorId=" + this.floorId + ", sliVersionId=" + this.sliVersionId + ", slnrVersionId=" + this.slnrVersionId + ", isActive=" + this.active + ", geometry=" + this.geometry + ")";
    }
}
