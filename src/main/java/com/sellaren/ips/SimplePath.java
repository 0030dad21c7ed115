package com.sellaren.ips;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SimplePath implements Path {

    private final List<PathSegment> segments;

    private final double totalLength;

    /**
     * Creates a new instance without segments in it
     */
    public SimplePath() {
        this(new ArrayList<>());
    }

    /**
     * Creates a new instance from list of {@link PathSegment}
     *
     * @param segments list of path segments
     */
    public SimplePath(final List<? extends PathSegment> segments) {
        // A defensive copy means later changes to the caller's list do not affect this path.
        this.segments = Collections.unmodifiableList(new ArrayList<>(segments));

        // The total is computed once from the supplied segments, so it stays consistent with the
        // copied list. An empty list gives 0.
        double pathLength = 0d;
        for (PathSegment segment : segments) {
            pathLength += segment.getLength();
        }
        totalLength = pathLength;
    }

    @Override
    public List<PathSegment> getSegments() {
        return segments;
    }

    @Override
    public double getTotalLength() {
        return totalLength;
    }

}
