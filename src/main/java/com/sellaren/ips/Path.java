package com.sellaren.ips;

import java.util.List;

/**
 * Definition of a path representation
 */
public interface Path {

    /**
     * @return a list of path segments
     */
    List<PathSegment> getSegments();

    /**
     * @return the total static distance of all segments
     */
    double getTotalLength();

}
