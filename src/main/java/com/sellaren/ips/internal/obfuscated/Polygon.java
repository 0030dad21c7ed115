/*
 * Closed planar polygon on a single floor, validated at construction, that sorts points into
 * inside, outside or near the boundary. isValidPolygon checks the point count, a single repeated
 * closing point, one floor, no crossing edges and a nonzero shoelace area before the constructor
 * keeps the loop. isInside and isOutside first compare floors, then use isFarFromEdges to return
 * false for points in a band around the edges (1 for inside, 2 for outside), and only then ask
 * GeometryMath.containsPoint. A point close to an edge is therefore neither inside nor outside.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.collections.IndexedValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Polygon {

    private final List<XyfMetricPoint> edges;
    /**
     * Floor of the first point; validation ensures every point shares it.
     */
    private final FloorNumber floor;

    public static final Companion Companion = new Companion(null);

    public Polygon(List<XyfMetricPoint> closedEdgeLoop) {
        Intrinsics.checkNotNullParameter(closedEdgeLoop, "closedEdgeLoop");
        this.edges = closedEdgeLoop;
        if (!Companion.isValidPolygon(closedEdgeLoop)) {
            throw new IllegalArgumentException("Polygon must have an area greater than zero and 3 or more sides that do not intersect");
        } else {
            this.floor = ((XyfMetricPoint)CollectionUtils.first(closedEdgeLoop)).getFloorNr();
        }
    }

    /** @noinspection SameParameterValue*/
    private boolean isFarFromEdges(XyMetricPoint point, double offset) {
        // Walks consecutive point pairs and measures the point's distance to each segment in that
        // segment's own frame; the closing edge is covered because the loop repeats its first
        // point at the end.
        Iterator iterator = ((Iterable)this.edges).iterator();
        if (!iterator.hasNext()) {
            CollectionUtils.throwEmptyCollection();
        } else {
            XyfMetricPoint previousPoint = (XyfMetricPoint)iterator.next();
            while(iterator.hasNext()) {
                XyfMetricPoint currentPoint = (XyfMetricPoint)iterator.next();
                XyMetricPoint edge = currentPoint.getXy().minus(previousPoint.getXy());
                XyMetricPoint pointInCoordsystemOfEdge = point.minus(previousPoint.getXy());
                double dist = edge.distanceToSegment(pointInCoordsystemOfEdge);
                // The comparison is strict, so a point exactly offset away from an edge still
                // counts as far.
                if (dist < offset) {
                    return false;
                }

                previousPoint = currentPoint;
            }

        }
        return true;
    }

    public boolean isInside(XyfMetricPoint point) {
        Intrinsics.checkNotNullParameter(point, "point");
        if (!Intrinsics.areEqual(point.getFloorNr(), this.floor)) {
            return false;
        } else if (!this.isFarFromEdges(point.getXy(), 1.0D)) {
            return false;
        } else {
            XyMetricPoint xy = point.getXy();
            // containsPoint takes plain XY points, so the floor is dropped here once the floor
            // check above has passed.
            List<XyMetricPoint> edgePoints = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(this.edges, 10));
            for (XyfMetricPoint edgePoint : this.edges) {
                edgePoints.add(edgePoint.getXy());
            }
            return GeometryMath.INSTANCE.containsPoint(xy, edgePoints);
        }
    }

    public boolean isOutside(XyfMetricPoint point) {
        Intrinsics.checkNotNullParameter(point, "point");
        // A point on another floor counts as fully outside, the opposite of the isInside answer.
        if (!Intrinsics.areEqual(point.getFloorNr(), this.floor)) {
            return true;
        } else if (!this.isFarFromEdges(point.getXy(), 2.0D)) {
            return false;
        } else {
            XyMetricPoint xy = point.getXy();
            List<XyMetricPoint> edgePoints = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(this.edges, 10));
            for (XyfMetricPoint edgePoint : this.edges) {
                edgePoints.add(edgePoint.getXy());
            }
            return !GeometryMath.INSTANCE.containsPoint(xy, edgePoints);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private boolean segmentsIntersect(XyMetricPoint p1, XyMetricPoint p2, XyMetricPoint p3, XyMetricPoint p4) {
            // t and u are the positions along the first and second segments where their lines
            // cross, each scaled by the shared denominator. Example: (0,0)-(2,2) against
            // (0,2)-(2,0) gives -4/-8 for both, so t = u = 0.5 and the segments intersect.
            double t = (p1.getY() - p3.getY()) * (p4.getX() - p3.getX()) - (p1.getX() - p3.getX()) * (p4.getY() - p3.getY());
            double u = (p1.getY() - p3.getY()) * (p2.getX() - p1.getX()) - (p1.getX() - p3.getX()) * (p2.getY() - p1.getY());
            double denominator = (p2.getX() - p1.getX()) * (p4.getY() - p3.getY()) - (p2.getY() - p1.getY()) * (p4.getX() - p3.getX());
            // Parallel segments give a zero denominator, and replacing it with 1e-10 avoids
            // dividing by zero; collinear segments then get t = u = 0 and are not reported.
            if (denominator == 0.0D) {
                denominator = 1.0E-10D;
            }

            t /= denominator;
            u /= denominator;
            return t > 0.0D && t < 1.0D && u > 0.0D && u < 1.0D;
        }

        private boolean hasSelfIntersection(List<XyMetricPoint> points) {
            // Each consecutive pair of points forms one segment.
            Iterator segments = CollectionUtils.withIndex((Iterable) CollectionUtils.zipWithNext((Iterable) points)).iterator();

            while(segments.hasNext()) {
                IndexedValue it = (IndexedValue)segments.next();
                int index = it.component1();
                Pair segment = (Pair) it.component2();
                XyMetricPoint p1 = (XyMetricPoint) segment.component1();
                XyMetricPoint p2 = (XyMetricPoint) segment.component2();
                // Each segment is compared with every segment of the loop; shared endpoints do not
                // count as an intersection.
                Iterator others = ((Iterable) points).iterator();
                // The scan also compares a segment with itself; there both numerators are zero, so
                // t = 0 and the pair is never reported.
                if (!others.hasNext()) {
                    CollectionUtils.throwEmptyCollection();
                } else {
                    XyMetricPoint first1 = (XyMetricPoint) others.next();
                    while(others.hasNext()) {
                        XyMetricPoint second1 = (XyMetricPoint) others.next();
                        if (this.segmentsIntersect(p1, p2, first1, second1)) {
                            return true;
                        }

                        first1 = second1;
                    }
                }
            }

            return false;
        }

        private double shoelaceArea(List<XyMetricPoint> points) {
            double crossProductsSum = 0.0D;
            Iterator iterator = ((Iterable)points).iterator();
            if (!iterator.hasNext()) {
                CollectionUtils.throwEmptyCollection();
            } else {
                XyMetricPoint first = (XyMetricPoint)iterator.next();

                while(iterator.hasNext()) {
                    XyMetricPoint second = (XyMetricPoint)iterator.next();
                    // Sums the cross products of consecutive points, and the repeated last point
                    // closes the loop. Example: (0,0), (1,0), (1,1), (0,1), (0,0) sums 0 + 1 + 1 +
                    // 0 = 2, giving an area of 1.
                    crossProductsSum += first.getX() * second.getY() - second.getX() * first.getY();
                    first = second;
                }
            }

            // The absolute value makes the result the same for clockwise and counter-clockwise
            // order.
            double area = Math.abs(crossProductsSum / 2.0D);
            return area;
        }

        public boolean isValidPolygon(List<XyfMetricPoint> closedEdgeLoop) {
            Intrinsics.checkNotNullParameter(closedEdgeLoop, "closedEdgeLoop");
            // Four points is the minimum: three corners plus the repeated first point.
            if (closedEdgeLoop.size() < 4) {
                return false;
            } else {
                Iterable<XyfMetricPoint> it = closedEdgeLoop;
                // Exactly one duplicate is allowed, the closing point; any other repeat fails
                // here.
                boolean allPointsDefinedOnce = CollectionUtils.distinct(it).size() == closedEdgeLoop.size() - 1;
                if (!allPointsDefinedOnce) {
                    return false;
                }
                // Closure is checked within a tolerance of 1e-10 rather than by exact equality.
                boolean closed = CollectionUtils.first(closedEdgeLoop).isEqualWithin(CollectionUtils.last(closedEdgeLoop), 1.0E-10D);
                if (!closed) {
                    return false;
                }
                List<FloorNumber> floors = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(it, 10));
                for (XyfMetricPoint point : it) {
                    floors.add(point.getFloorNr());
                }
                boolean allOnOneFloor = CollectionUtils.distinct(floors).size() == 1;
                if (!allOnOneFloor) {
                    return false;
                }
                List<XyMetricPoint> points = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(it, 10));
                for (XyfMetricPoint point : it) {
                    points.add(point.getXy());
                }
                // The intersection and area checks run only on loops that passed every check
                // above.
                boolean selfIntersecting = this.hasSelfIntersection(points);
                if (selfIntersecting) {
                    return false;
                }
                double area = this.shoelaceArea(points);
                // The area must exceed 1e-10, which rejects loops whose points all lie on one
                // line.
                boolean hasArea = area > 1.0E-10D;
                return hasArea;
            }
        }
    }
}
