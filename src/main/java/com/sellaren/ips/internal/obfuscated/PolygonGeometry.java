/*
 * Polygon filter for geographic coordinates. The constructor converts the coordinates to planar
 * points relative to the first coordinate and builds a validated Polygon from them. isInside and
 * isOutside convert each query coordinate against the same origin and delegate to that Polygon, so
 * its edge bands and floor rule apply unchanged.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class PolygonGeometry extends CoordinateFilter {

    private final GeometryId geometryId;
    private final List<SlCoordinate3D> coordinates;
    /**
     * The first coordinate is the origin for every conversion, so the polygon and the query points
     * share one frame.
     */
    private final SlCoordinate3D origin;
    private final Polygon polygon;

    public static final Companion Companion = new Companion(null);


    public PolygonGeometry(GeometryId geometryId, List<? extends SlCoordinate3D> coordinates) {
        super();
        Intrinsics.checkNotNullParameter(geometryId, "geometryId");
        Intrinsics.checkNotNullParameter(coordinates, "coordinates");
        this.geometryId = geometryId;
        this.coordinates = (List) coordinates;
        SlCoordinate3D firstOrNull = (SlCoordinate3D) CollectionUtils.firstOrNull(coordinates);
        // An empty list has no origin, so it is rejected before any conversion.
        if (firstOrNull == null) {
            throw new IllegalArgumentException("Empty polygon coordinate list is not allowed.");
        } else {
            this.origin = firstOrNull;
            // Polygon's constructor throws IllegalArgumentException if the converted points fail
            // its checks, so an invalid outline fails construction here.
            this.polygon = new Polygon(Companion.toMetricPoints(coordinates, this.origin));
        }
    }

    private final XyfMetricPoint toPolygonPoint(SlCoordinate3D coordinate) {
        return Companion.toMetricPoint(coordinate, this.origin);
    }

    @Override
    public boolean isInside(SlCoordinate3D coordinate) {
        Intrinsics.checkNotNullParameter(coordinate, "coordinate");
        return this.polygon.isInside(this.toPolygonPoint(coordinate));
    }

    @Override
    public boolean isOutside(SlCoordinate3D coordinate) {
        Intrinsics.checkNotNullParameter(coordinate, "coordinate");
        return this.polygon.isOutside(this.toPolygonPoint(coordinate));
    }
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private XyfMetricPoint toMetricPoint(SlCoordinate3D SLCoordinate3D, SlCoordinate3D base) {
            // The result carries a floor, which Polygon compares with its own before any distance
            // test.
            XyfMetricPoint metricPoint = GeoRef.geoToOffset(SLCoordinate3D, (GeoCoordinate2D)base, 0.0D, 1.0D);
            Intrinsics.checkNotNullExpressionValue(metricPoint, "GeoRef.SLCoordinate3DToX\u2026ordinate, base, 0.0, 1.0)");
            return metricPoint;
        }

        // The first coordinate is dropped before conversion, relative to the given base.
        private List<XyfMetricPoint> toMetricPoints(List<? extends SlCoordinate3D> coordinates, SlCoordinate3D base) {
            SlCoordinate3D first = (SlCoordinate3D) CollectionUtils.first(coordinates);
            // Polygon requires the points left here to form a closed loop on their own: at least
            // four, first equal to last and no other repeats.
            Iterable<SlCoordinate3D> remaining = (Iterable) CollectionUtils.minus(coordinates, first);
            List<XyfMetricPoint> points = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(remaining, 10));
            for (SlCoordinate3D coordinate : remaining) {
                points.add(PolygonGeometry.Companion.toMetricPoint(coordinate, base));
            }

            return points;
        }

        /**
         * Static bridges that give the outer class access to the private conversion methods.
         */
        public static final List toMetricPoints(Companion companion, List coordinates, SlCoordinate3D base) {
            return companion.toMetricPoints(coordinates, base);
        }

        public static final XyfMetricPoint toMetricPoint(Companion companion, SlCoordinate3D SLCoordinate3D, SlCoordinate3D base) {
            return companion.toMetricPoint(SLCoordinate3D, base);
        }
    }
}
