package com.sellaren.ips;

import com.sellaren.ips.exceptions.WayfindingException;

/**
 * API for managing wayfinding functionality
 */
public interface WayfindingApi {

    /**
     * Starts a wayfinding session to {@code destination} from the current position
     *
     * @param destination the destination coordinates to route the current location to
     * @return the session representing the started wayfinding session to a destination
     * @throws WayfindingException if the session cannot be started
     */
    WayfindingSession startSessionTo(
            LocationCoordinates destination) throws WayfindingException;

    /**
     * Starts a wayfinding session to {@code destination} from the current position
     *
     * @param destination   the destination coordinates to route the current location to
     * @param destinationZone the map key for the destination
     * @return the session representing the started wayfinding session to a destination
     * @throws WayfindingException if the session cannot be started
     */
    WayfindingSession startSessionTo(
            LocationCoordinates destination, MapKey destinationZone) throws WayfindingException;

}
