/*
 * Triangle filter for geographic coordinates with a tolerance band. The three corners are
 * converted to planar offsets from the base corner, checked for a shared floor and a nonzero size,
 * then shrunk and expanded into inner and outer triangles. isInside tests the inner triangle and
 * isOutside the outer one, so points near the edges report neither. A coordinate on another floor
 * is never inside and always outside.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class TriangleGeometry extends CoordinateFilter {

    private final GeometryId geometryId;
    private final SlCoordinate3D base;
    private final SlCoordinate3D edge1;
    private final SlCoordinate3D edge2;
    private final MetricTriangle triangle;
    private final MetricTriangle innerTriangle;
    private final MetricTriangle outerTriangle;

    public static final Companion Companion = new Companion(null);

    public TriangleGeometry(GeometryId geometryId,
                            SlCoordinate3D base,
                            SlCoordinate3D edge1,
                            SlCoordinate3D edge2) {
        super();
        Intrinsics.checkNotNullParameter(geometryId, "geometryId");
        Intrinsics.checkNotNullParameter(base, "base");
        Intrinsics.checkNotNullParameter(edge1, "edge1");
        Intrinsics.checkNotNullParameter(edge2, "edge2");
        this.geometryId = geometryId;
        this.base = base;
        this.edge1 = edge1;
        this.edge2 = edge2;
        // The triangle is built before the checks below because the size check needs it; a floor
        // mismatch still throws afterwards.
        this.triangle = new MetricTriangle(Companion.toMetric(this.base, this.base), Companion.toMetric(this.edge1, this.base), Companion.toMetric(this.edge2, this.base));
        if (!Companion.haveSameFloor(this.base, this.edge1, this.edge2)) {
            throw new IllegalArgumentException("Floor numbers are not matching!");
        } else if (!Companion.hasArea(this.triangle)) {
            throw new IllegalArgumentException("Area is equal or close to zero!");
        } else {
            // The inner triangle uses a margin of at most 1 and the outer one a fixed 2, following
            // MetricTriangle.shrink and expand.
            this.innerTriangle = this.triangle.shrink();
            this.outerTriangle = this.triangle.expand();
        }
    }

    @Override
    public boolean isInside(SlCoordinate3D coordinate) {
        Intrinsics.checkNotNullParameter(coordinate, "coordinate");
        if (!Intrinsics.areEqual(coordinate.getFloorNumber(), this.base.getFloorNumber())) {
            return false;
        } else {
            // The query point is converted against the same base as the corners, so it lies in the
            // triangle's frame.
            XyMetricPoint relative = Companion.toMetric(coordinate, this.base);
            return this.innerTriangle.contains(relative);
        }
    }

    @Override
    public boolean isOutside(SlCoordinate3D coordinate) {
        Intrinsics.checkNotNullParameter(coordinate, "coordinate");
        if (!Intrinsics.areEqual(coordinate.getFloorNumber(), this.base.getFloorNumber())) {
            return true;
        } else {
            XyMetricPoint relative = Companion.toMetric(coordinate, this.base);
            return !this.outerTriangle.contains(relative);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The result is a plain XY offset with no floor, which is why callers compare floors
         * first.
         */
        public final XyMetricPoint toMetric(SlCoordinate3D coordinate, SlCoordinate3D base) {
            Intrinsics.checkNotNullParameter(coordinate, "coordinate");
            Intrinsics.checkNotNullParameter(base, "base");
            XyMetricPoint metric = GeoRef.latLngToOffset((GeoCoordinate2D)coordinate, (GeoCoordinate2D)base, 0.0D, 1.0D);
            Intrinsics.checkNotNullExpressionValue(metric, "GeoRef.longLat2Metric(coordinate, base, 0.0, 1.0)");
            return metric;
        }

        private final boolean haveSameFloor(SlCoordinate3D base, SlCoordinate3D edge1, SlCoordinate3D edge2) {
            return Intrinsics.areEqual(base.getFloorNumber(), edge1.getFloorNumber()) && Intrinsics.areEqual(base.getFloorNumber(), edge2.getFloorNumber());
        }

        private final boolean hasArea(MetricTriangle triangle) {
            return triangle.getArea() > 1.0E-10D;
        }

        /**
         * Static bridges that let the outer class call the private companion checks.
         */
        public static final boolean haveSameFloor(Companion companion, SlCoordinate3D base, SlCoordinate3D edge1, SlCoordinate3D edge2) {
            return companion.haveSameFloor(base, edge1, edge2);
        }

        public static final boolean hasArea(Companion companion, MetricTriangle triangle) {
            return companion.hasArea(triangle);
        }
    }
}
