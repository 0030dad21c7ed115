package com.sellaren.ips;

import com.sellaren.ips.exceptions.WayfindingException;

/**
 * A WayfindingSession calculates paths from different start coordinates to the destination of the session.
 */
public interface WayfindingSession {
    /**
     * Calculate a path between the provided coordinates and the destination of this WayfindingSession.
     *
     * @throws WayfindingException exception thrown when the path can't be found due to invalid input data.
     */
    Path findPathFrom(LocationCoordinates coordinates) throws WayfindingException;
}
