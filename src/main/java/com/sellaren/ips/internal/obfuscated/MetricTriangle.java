/*
 * Planar triangle given by a base corner and two other corners, used to test whether points fall
 * inside it with a margin. The constructor caches the lengths from the base to each other corner,
 * which shrink uses to size its margin, and the size value from computeArea. shrink and expand
 * build new triangles by moving each corner with offset, and contains tests a point against the
 * three corners.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MetricTriangle {

    public static final Companion Companion = new Companion(null);
    private final XyMetricPoint base;
    private final XyMetricPoint edge1;
    private final XyMetricPoint edge2;
    private final double area;
    private final double edge1Length;
    private final double edge2Length;

    public MetricTriangle(XyMetricPoint baseMetric, XyMetricPoint edge1Metric, XyMetricPoint edge2Metric) {
        Intrinsics.checkNotNullParameter(baseMetric, "baseMetric");
        Intrinsics.checkNotNullParameter(edge1Metric, "edge1Metric");
        Intrinsics.checkNotNullParameter(edge2Metric, "edge2Metric");
        this.base = baseMetric;
        this.edge1 = edge1Metric;
        this.edge2 = edge2Metric;
        this.area = Companion.computeArea(Companion, baseMetric, edge1Metric, edge2Metric);
        this.edge1Length = edge1Metric.minus(baseMetric).getLength();
        this.edge2Length = edge2Metric.minus(baseMetric).getLength();
    }

    public final double getArea() {
        return this.area;
    }

    public final boolean contains(XyMetricPoint p) {
        Intrinsics.checkNotNullParameter(p, "p");
        return Companion.contains(this.base, this.edge1, this.edge2, p);
    }

    public final MetricTriangle shrink() {
        double margin = 1.0;
        // The margin is at most 1 and at most 20% of the shorter edge: edges of 3 and 10 give 0.6,
        // while edges of 8 and 10 give 1.
        margin = Math.min(margin, 0.2D * Math.min(this.edge1Length, this.edge2Length));
        return this.offset(-margin);
    }

    public final MetricTriangle expand() {
        // Growth uses a fixed margin of 2, whatever the edge lengths are.
        double margin = 2.0;
        return this.offset(margin);
    }

    private final MetricTriangle offset(double margin) {
        // With a positive margin, the base is moved by -margin in both steps, while each other
        // corner gets +margin on the step for its own point and -margin on the other; a negative
        // margin flips every sign.
        XyMetricPoint a = this.base.moveAlong(-margin, this.edge1).moveAlong(-margin, this.edge2);
        XyMetricPoint b = this.edge1.moveAlong(margin, this.edge1).moveAlong(-margin, this.edge2);
        XyMetricPoint c = this.edge2.moveAlong(-margin, this.edge1).moveAlong(margin, this.edge2);
        return new MetricTriangle(a, b, c);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private final double computeArea(XyMetricPoint base, XyMetricPoint edge1, XyMetricPoint edge2) {
            XyMetricPoint relative1 = edge1.minus(base);
            double height = relative1.perpendicularDistance(edge2);
            double base2 = edge2.distanceTo(base);
            // getArea returns this product, and TriangleGeometry compares it with 1e-10 to reject
            // flat triangles.
            return height * base2;
        }

        public final boolean contains(XyMetricPoint baseMetric, XyMetricPoint edge1Metric, XyMetricPoint edge2Metric, XyMetricPoint p) {
            Intrinsics.checkNotNullParameter(baseMetric, "baseMetric");
            Intrinsics.checkNotNullParameter(edge1Metric, "edge1Metric");
            Intrinsics.checkNotNullParameter(edge2Metric, "edge2Metric");
            Intrinsics.checkNotNullParameter(p, "p");
            // Both edge directions are unit vectors, and alpha and beta are ratios of 2D cross
            // products. Collinear edges make the divisor zero, and the double division then gives
            // an infinite or NaN result rather than an exception.
            XyMetricPoint normalizedEdge1 = edge1Metric.minus(baseMetric).normalize();
            XyMetricPoint normalizedEdge2 = edge2Metric.minus(baseMetric).normalize();
            XyMetricPoint relativePoint = p.minus(baseMetric);
            double alpha = (relativePoint.getX() * normalizedEdge1.getY() - relativePoint.getY() * normalizedEdge1.getX()) / (normalizedEdge1.getX() * normalizedEdge2.getY() - normalizedEdge1.getY() * normalizedEdge2.getX());
            XyMetricPoint pointParallel1 = relativePoint.plus(normalizedEdge2.scale(alpha));
            double beta = (relativePoint.getX() * normalizedEdge2.getY() - relativePoint.getY() * normalizedEdge2.getX()) / (normalizedEdge2.getX() * normalizedEdge1.getY() - normalizedEdge2.getY() * normalizedEdge1.getX());
            XyMetricPoint pointParallel2 = relativePoint.plus(normalizedEdge1.scale(beta));
            // Trace with corners (0,0), (4,0) and (0,4) and p = (1,1): alpha and beta are both -1,
            // and the projected points are (1,0) and (0,1). Each has length 1, which is not beyond
            // 4, so the result is true.
            boolean pointInTriangle = alpha <= 0.0D && beta <= 0.0D;
            boolean parallel1BehindEdge1 = pointParallel1.getLength() <= edge1Metric.minus(baseMetric).getLength();
            boolean parallel2BehindEdge2 = pointParallel2.getLength() <= edge2Metric.minus(baseMetric).getLength();
            return pointInTriangle && parallel1BehindEdge1 && parallel2BehindEdge2;
        }

        /**
         * Static bridge that takes the companion explicitly, so the constructor can reach the
         * private computeArea.
         */
        public static final double computeArea(Companion companion, XyMetricPoint base, XyMetricPoint edge1, XyMetricPoint edge2) {
            return companion.computeArea(base, edge1, edge2);
        }
    }
}
