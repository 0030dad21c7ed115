/*
 * Routes to one fixed destination over a loaded network map. The constructor converts the
 * destination to a metric map point and builds a StartPointRouter around it. Each findPathFrom
 * converts the start coordinate the same way, asks that router for a route, converts every route
 * point back to coordinates, and turns paired points into the segments of a SimplePath. Checked
 * wayfinding exceptions leave both methods unchecked through sneakyThrow.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import com.sellaren.ips.LocationCoordinates;
import com.sellaren.ips.Path;
import com.sellaren.ips.SimplePath;
import com.sellaren.ips.SimplePathSegment;
import com.sellaren.ips.WayfindingSession;
import com.sellaren.ips.exceptions.CouldNotFindPathException;
import com.sellaren.ips.exceptions.MissingFloorIdException;
import com.sellaren.ips.exceptions.WayfindingException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class WayfindingSessionImpl implements WayfindingSession {
    private NetworkMap networkMap;
    private PathFinder pathFinder;

    public WayfindingSessionImpl(LocationCoordinates destination, NetworkMap networkMap) {
        try {
            Intrinsics.checkNotNullParameter(destination, "destination");
            Intrinsics.checkNotNullParameter(networkMap, "networkMap");
            this.networkMap = networkMap;
            try {
                // Any failure converting the destination or building the router becomes
                // CouldNotFindPathException; the original exception is not kept.
                XyfMetricPoint point = networkMap.toMetricPoint(AvailabilityMapper.toInternalCoordinates3D(destination));
                Intrinsics.checkNotNullExpressionValue(point, "networkMap.SLCoordinate3\u2026ation.toSLCoordinate3D())");
                this.pathFinder = new StartPointRouter(new Position2(point, 0.0d), this.networkMap);
            } catch (Exception e) {
                throw new CouldNotFindPathException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Path findPathFrom(LocationCoordinates start) throws WayfindingException {
        try {
            List list;
            Intrinsics.checkNotNullParameter(start, "start");
            // A start without a floor id skips routing and ends in MissingFloorIdException at the
            // bottom.
            if (start.getFloorId() != null) {
                XyfMetricPoint point = this.networkMap.toMetricPoint(AvailabilityMapper.toInternalCoordinates3D(start));
                Intrinsics.checkNotNullExpressionValue(point, "networkMap.SLCoordinate3\u2026start.toSLCoordinate3D())");
                // Uses the same conversion, and the same 0.0 second argument, as the destination
                // in the constructor.
                WayfindingResult result = this.pathFinder.findPath(new Position2(point, 0.0d));
                if (result == null) {
                    throw new CouldNotFindPathException();
                } else if (result.getPath().size() < 2) {
                    list = CollectionUtils.emptyList();
                    return new SimplePath(list);
                } else {
                    Iterable path = result.getPath();
                    Collection coordinates = new ArrayList(CollectionUtils.collectionSizeOrDefault(path, 10));
                    for (Object position : path) {
                        coordinates.add(this.networkMap.toCoordinate(((Position2) position).getMapPoint()));
                    }
                    Iterable pairs = GeoMath.pairwise((List) coordinates);
                    Collection segments = new ArrayList(CollectionUtils.collectionSizeOrDefault(pairs, 10));
                    Iterator it = pairs.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        Pair pair = (Pair) it.next();
                        Object obj = pair.getFirst();
                        Intrinsics.checkNotNullExpressionValue(obj, "it.first");
                        // Each pair's first and second points are converted back to the public
                        // coordinate type and become one segment's two ends.
                        LocationCoordinates locationCoordinates = AvailabilityMapper.toLocationCoordinates((SlCoordinate3D) obj);
                        Object obj2 = pair.getSecond();
                        Intrinsics.checkNotNullExpressionValue(obj2, "it.second");
                        segments.add(new SimplePathSegment(locationCoordinates, AvailabilityMapper.toLocationCoordinates((SlCoordinate3D) obj2)));
                    }

                    list = (List) segments;
                }
                return new SimplePath(list);
            }
            throw new MissingFloorIdException();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any exception unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is cast or wrapped. The RuntimeException return type
        // lets callers write throw sneakyThrow(e) as the method's last statement.
        throw (T) thrown;
    }
}
