package com.sellaren.ips;

/**
 * A path segment represents a single part of the path between 2 points. It has a start and
 * endpoint, both of type LocationCoordinates. There can be a difference in coordinates between the
 * segments end and startpoint, which could mean either a linear distance over a flat path, or a
 * change in height, through an elevator or ramp. Therefore the length of a segment not necessarily
 * equals the linear distance between its endpoints.
 */
public interface PathSegment {

    /**
     * @return endpoint of the segment
     */
    LocationCoordinates getEndCoordinates();

    /**
     * @return the length of the path segment
     */
    double getLength();

    /**
     * @return start point of the segment
     */
    LocationCoordinates getStartCoordinates();

}
