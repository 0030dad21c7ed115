/*
 * Builds a triangle from a base, a first edge point and a third corner derived from a second edge
 * point. The factory turns both edge points into metric offsets from the base, takes
 * direction2.perpendicularTo(direction1), and converts that offset back to a geographic position
 * on edge2's floor.
 */
package com.sellaren.ips.internal.obfuscated;

public final class GeoEdge extends TriangleGeometry {

    public static final EdgeFactory FACTORY = new EdgeFactory();

    public static final class EdgeFactory {

        private EdgeFactory() {
        }

        SlCoordinate3D create(SlCoordinate3D base, SlCoordinate3D edge1, SlCoordinate3D edge2) {
            return computeMetric(base, edge1, edge2);
        }

        /**
         * Computes the third corner from the metric offsets of both edges relative to base, on the floor of edge2.
         */
        private SlCoordinate3D computeMetric(SlCoordinate3D base, SlCoordinate3D edge1, SlCoordinate3D edge2) {
            // These casts require each argument to be a GeoCoordinate2D at runtime, or
            // ClassCastException is thrown. The floors of base and edge1 are ignored.
            GeoCoordinate2D edge1Geo = (GeoCoordinate2D) edge1;
            GeoCoordinate2D baseGeo = (GeoCoordinate2D) base;
            XyMetricPoint direction1 = GeoRef.latLngToOffset(edge1Geo, baseGeo, 0.0, 1.0);

            XyMetricPoint direction2 = GeoRef.latLngToOffset((GeoCoordinate2D) edge2, baseGeo, 0.0, 1.0);
            XyMetricPoint edgeNormal = direction2.perpendicularTo(direction1);
            return new SlCoordinate3D(
                    GeoRef.offsetToGeo(edgeNormal, baseGeo, 0.0, 1.0),
                    edge2.getFloorNumber());
        }

    }

    /**
     * edge2 itself is not kept; only the derived corner becomes the triangle's third vertex.
     */
    public GeoEdge(final GeometryId id, final SlCoordinate3D base, final SlCoordinate3D edge1, final SlCoordinate3D edge2) {
        super(id, base, edge1, FACTORY.create(base, edge1, edge2));
    }

}
