package com.sellaren.ips.internal.obfuscated;

/**
 * The network map as the positioning filters use it: the network plus conversions of geographic
 * coordinates into the local metric frame of their floor.
 */
public interface NetworkMapApi extends NetworkMap {

    /** The metric point of a geographic coordinate on its floor. */
    XyfMetricPoint toMapPoint(SlCoordinate3D coordinate);

    /** Same as {@link #toMapPoint(SlCoordinate3D)}. */
    XyfMetricPoint convertToMetricPoint(SlCoordinate3D coordinate);

    /** Throws if the floor of the coordinate is not part of this map. */
    void validateGeoPoint(SlCoordinate3D coordinate) throws JsonException;

    /** Whether the heading comes from the magnetometer rather than from the gyroscope. */
    boolean useMagneticHeading();

    /** The kind of sub map this network describes (base, radio or one of the subpaths). */
    PathSegmentType getSettings();
}
