package com.sellaren.ips.internal.obfuscated;

/** @noinspection unused*/
public abstract class CoordinateFilter {

    /**
     * Subclasses test isInside against a shrunk geometry and isOutside against an expanded one. A
     * point in the band between the two gets false from both methods.
     */
    private boolean active = true;

    /**
     * Returns true if the coordinate is completely inside the filter geometry.<br/>
     * Returns false if coordinate is very close to geometry.
     */
    public abstract boolean isInside(SlCoordinate3D coordinate);

    /**
     * Returns true if the coordinate is completely outside the filter geometry.<br/>
     * Returns false if coordinate is very close to geometry.
     */
    public abstract boolean isOutside(SlCoordinate3D coordinate);

}
