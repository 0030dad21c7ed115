/*
 * Reports that no path joins the start and destination coordinates, using one fixed message that
 * points at invalid coordinates.
 */
package com.sellaren.ips.exceptions;

public class CouldNotFindPathException extends WayfindingException {
    private static final String message = "The wayfinding API could not find a path between the start coordinates and the destination coordinates. Make sure those coordinates are valid.";

    public CouldNotFindPathException() {
        super(message);
    }
}
