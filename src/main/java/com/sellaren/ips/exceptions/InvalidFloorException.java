/*
 * Reports location coordinates whose floorId does not exist in the building, with one fixed
 * message.
 */
package com.sellaren.ips.exceptions;

public class InvalidFloorException extends WayfindingException {
    private static final String message = "The floorId of the provided location coordinates is invalid. Make sure it exists in the building.";

    public InvalidFloorException() {
        super(message);
    }
}
