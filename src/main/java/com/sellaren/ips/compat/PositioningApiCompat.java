package com.sellaren.ips.compat;

import com.sellaren.ips.FloorId;
import com.sellaren.ips.PositioningApi;

/**
 * Additional methods to {@link com.sellaren.ips.PositioningApi}.
 */
public interface PositioningApiCompat extends PositioningApi {
    /**
     * Returns floor number for the floor id value (which might be a number).
     * Will return null if the floorId does not contain a floor number.
     *
     * @param floorId floor identifier
     * @return the converted floor number
     */
    Integer getFloorNr(FloorId floorId);
}
