/*
 * Reports location coordinates passed without any floorId, always with the same fixed message.
 */
package com.sellaren.ips.exceptions;

public class MissingFloorIdException extends WayfindingException {
    private static final String message = "Missing FloorId. The provided location coordinates do not have a floorId.";

    public MissingFloorIdException() {
        super(message);
    }
}
