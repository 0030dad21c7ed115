/*
 * Turns a list of route positions into a WayfindingResult, dropping near-duplicate intermediate
 * points. The first and last positions are always kept. Each middle point is compared both with
 * the last point kept and with the final point, on distance and floor, and kept only if it differs
 * enough from both. fromResult just feeds a ShortestPathResult's path through fromPoints.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

/**
 * Builds wayfinding results from lists of points. Intermediate points that lie within 0.001 of
 * the previously kept point or of the last point on the same floor are dropped.
 */
public final class PathBuilder {
    public static final PathBuilder INSTANCE = new PathBuilder();

    private PathBuilder() {
    }

    public final WayfindingResult fromResult(ShortestPathResult shortestPathResult) {
        Intrinsics.checkNotNullParameter((Object)shortestPathResult, (String)"shortestPathResult");
        return INSTANCE.fromPoints(shortestPathResult.getPath());
    }

    public final WayfindingResult fromPoints(List<Position2> points) {
        Intrinsics.checkNotNullParameter(points, (String)"points");
        // A route needs at least a start and an end, so shorter lists give null instead of a
        // result.
        if (points.size() < 2) {
            return null;
        }
        ArrayList filtrate = new ArrayList<Position2>();
        Position2 lastPoint = CollectionUtils.last(points);
        Position2 startPoint = CollectionUtils.first(points);
        filtrate.add(startPoint);
        Position2 lastBoundPoint = startPoint;
        for (Position2 point : points.subList(1, CollectionUtils.lastIndex(points))) {
            double distanceFromPrevious = point.getXyz().distanceTo(lastBoundPoint.getXyz());
            boolean floorChanged = !Intrinsics.areEqual((Object)point.getFloor(), (Object)lastBoundPoint.getFloor());
            double distanceFromEnd = point.getXyz().distanceTo(lastPoint.getXyz());
            boolean floorChangedToEnd = !Intrinsics.areEqual((Object)point.getFloor(), (Object)lastPoint.getFloor());
            // A point is kept only if it is more than 0.001 from the last kept point or on another
            // floor, and also more than 0.001 from the end point or on another floor. Example,
            // same floor: A(0,0), B(0.0005,0), C(5,0) gives [A, C], because B lies too close to A.
            if ((distanceFromPrevious > 0.001 || floorChanged) && (distanceFromEnd > 0.001 || floorChangedToEnd)) {
                filtrate.add(point);
                lastBoundPoint = point;
            }
        }
        filtrate.add(lastPoint);
        return new WayfindingResult((List<Position2>)filtrate);
    }
}
