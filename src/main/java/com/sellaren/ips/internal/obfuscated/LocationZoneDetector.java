/*
 * Classifies one location as inside, outside or undecided for one zone. Only a location from a
 * SellarenLocationSource with non-null availability is tested against the zone geometry; every
 * other location is reported OUTSIDE. A tested location must also be Available and within the
 * configured uncertainty limit, or the result is UNDECIDED.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.sellaren.ips.Location;
import com.sellaren.ips.LocationAvailability;
import com.sellaren.ips.LocationCoordinates;
import com.sellaren.ips.SellarenLocationSource;

public final class LocationZoneDetector implements ZoneDetector2 {
    public static final Companion Companion = new Companion(null);
    /**
     * Upper bound for the location's uncertainty radius. The check uses a strict greater-than, so
     * with a limit of 5.0 a radius of 5.0 passes and 5.1 gives UNDECIDED.
     */
    private final double maxUncertaintyRadius;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public LocationZoneDetector(double maxUncertaintyRadius) {
        this.maxUncertaintyRadius = maxUncertaintyRadius;
    }

    @Override
    public ZoneDetectionStatus detect(ZoneDetectionData zoneDetectionData, LocationAvailability locationAvailability, Zone2 zone) {
        Intrinsics.checkNotNullParameter(zoneDetectionData, "zoneDetectionData");
        Intrinsics.checkNotNullParameter(zone, "zone");
        Location location = zoneDetectionData.getLocation();
        if (locationAvailability != null && (location.getSource() instanceof SellarenLocationSource)) {
            // 定位不可用或精度不足时无法判断
            if (locationAvailability != LocationAvailability.Available || location.getUncertaintyRadius() > this.maxUncertaintyRadius) {
                return ZoneDetectionStatus.UNDECIDED;
            }
            CoordinateFilter geometry = zone.getGeometry();
            LocationCoordinates coordinates = location.getCoordinates();
            Intrinsics.checkNotNullExpressionValue(coordinates, "location.coordinates");

            if (geometry.isInside(AvailabilityMapper.toInternalCoordinates3D(coordinates))) {
                return ZoneDetectionStatus.INSIDE;
            } else {
                // 判断点是否在zone外
                geometry = zone.getGeometry();
                coordinates = location.getCoordinates();
                Intrinsics.checkNotNullExpressionValue(coordinates, "location.coordinates");
                // isOutside is asked separately rather than taken as the negation of isInside, so
                // a point for which the geometry answers neither stays UNDECIDED.
                if (geometry.isOutside(AvailabilityMapper.toInternalCoordinates3D(coordinates))) {
                    return ZoneDetectionStatus.OUTSIDE;
                }
                return ZoneDetectionStatus.UNDECIDED;
            }
        }

        // Reached when availability is null or the source is not a SellarenLocationSource.
        return ZoneDetectionStatus.OUTSIDE;
    }
}
