/*
 * Circle filter on one floor that answers inside and outside with a buffer band between the two
 * answers. The constructor derives an inner radius just below the given radius and an outer radius
 * 2 above it. isInside tests the inner circle and isOutside the outer one, so points near the rim
 * report neither.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CircularZone extends CoordinateFilter {

    private final GeometryId geometryId;
    private final SlCoordinate3D center;
    private final double radius;
    private final double margin;
    private final double innerRadius;
    private final double outerRadius;

    public static final Companion Companion = new Companion(null);

    public CircularZone(GeometryId geometryId, SlCoordinate3D center, double radius) {
        super();
        Intrinsics.checkNotNullParameter(geometryId, "geometryId");
        Intrinsics.checkNotNullParameter(center, "center");
        this.geometryId = geometryId;
        this.center = center;
        this.radius = radius;
        if (!Companion.isPositive(this.radius)) {
            throw new IllegalArgumentException("Radius must be greater than zero");
        } else {
            // The margin is 20% of the radius, capped at 1. A radius of 3 gives margin 0.6, inner
            // 2.4 and outer 5; a radius of 10 gives margin 1, inner 9 and outer 12.
            this.margin = Math.min(1.0D, 0.2D * this.radius);
            this.innerRadius = this.radius - this.margin;
            this.outerRadius = this.radius + 2.0D;
        }
    }

    private boolean isWithinRadius(SlCoordinate3D coordinate, double radius) {
        // A coordinate on another floor is never within either circle, so isInside returns false
        // and isOutside returns true for it.
        if (!Intrinsics.areEqual(coordinate.getFloorNumber(), this.center.getFloorNumber())) {
            return false;
        } else {
            XyMetricPoint relative = GeoRef.latLngToOffset((GeoCoordinate2D)coordinate, (GeoCoordinate2D)this.center, 0.0D, 1.0D);
            // Distance is the length of the coordinate's planar offset from the center; the strict
            // comparison means a point exactly at the radius is not within.
            return relative.getLength() < radius;
        }
    }

    @Override
    public boolean isInside(SlCoordinate3D coordinate) {
        Intrinsics.checkNotNullParameter(coordinate, "coordinate");
        return this.isWithinRadius(coordinate, this.innerRadius);
    }

    @Override
    public boolean isOutside(SlCoordinate3D coordinate) {
        Intrinsics.checkNotNullParameter(coordinate, "coordinate");
        return !this.isWithinRadius(coordinate, this.outerRadius);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * NaN also fails this comparison, so a NaN radius is rejected too.
         */
        public final boolean isPositive(double value) {
            return value > (double)0;
        }
    }
}
