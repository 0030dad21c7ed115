/*
 * Decides whether a metric point lies inside a polygon by the non-zero winding rule, built on a
 * cross-product orientation test. One shared instance is exposed as INSTANCE.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Iterator;
import java.util.List;

public final class GeometryMath {

    public static final GeometryMath INSTANCE = new GeometryMath();

    private GeometryMath() {
    }

    /**
     * Return true iff [a,b,c] is a positive orientation.
     */
    private boolean isLeftOf(final XyMetricPoint a, final XyMetricPoint b, final XyMetricPoint c) {
        return orientation(a, b, c) > 0;
    }

    private boolean isRightOf(final XyMetricPoint a, final XyMetricPoint b, final XyMetricPoint c) {
        return orientation(a, b, c) < 0;
    }

    private double cross(final XyMetricPoint a, final XyMetricPoint b) {
        return a.getX() * b.getY() - a.getY() * b.getX();
    }

    /**
     * Cross product of b-a and c-a, positive when c lies left of the directed line from a to b.
     * For example, a=(0,0), b=(1,0), c=(0,1) gives 1*1 - 0*0 = 1, so c is on the left.
     */
    private double orientation(final XyMetricPoint a, final XyMetricPoint b, final XyMetricPoint c) {
        return cross(b.minus(a), c.minus(a));
    }

    /**
     * Under the non-zero rule, areas a self-overlapping loop winds around more than once still
     * count as inside.
     */
    public boolean containsPoint(final XyMetricPoint point, final List<XyMetricPoint> closedEdgeLoop) {
        return windingNumber(point, closedEdgeLoop) != 0;
    }

    /**
     * Winding number of the closed edge loop around the point, taken over each pair of consecutive points.
     */
    public int windingNumber(final XyMetricPoint point, final List<XyMetricPoint> closedEdgeLoop) {
        // Only consecutive pairs are visited, with no wrap from last to first, so the list must
        // repeat its first point at the end; an empty or one-point list yields 0. An upward
        // crossing with the point on its left adds 1, and a downward crossing with it on the right
        // subtracts 1. The half-open y test stops a shared vertex counting twice, and a point
        // exactly on an edge has orientation 0 and adds nothing.
        int windingNumber = 0;
        Iterator<XyMetricPoint> iterator = closedEdgeLoop.iterator();
        if (iterator.hasNext()) {
            XyMetricPoint previousPoint = iterator.next();
            while (iterator.hasNext()) {
                XyMetricPoint p = iterator.next();
                if (previousPoint.getY() <= point.getY()) {
                    if (p.getY() > point.getY() && isLeftOf(previousPoint, p, point)) {
                        ++windingNumber;
                    }
                } else if (p.getY() <= point.getY() && isRightOf(previousPoint, p, point)) {
                    --windingNumber;
                }
                previousPoint = p;
            }
        }
        return windingNumber;
    }

}
