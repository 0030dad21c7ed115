package com.sellaren.ips.exceptions;

/**
 * Thrown when an operation needs the current location to come from SellarenLocationSource.
 */
public class NotSellarenLocationSourceException extends WayfindingException {
    private static final String message = "The current location is not of type SellarenLocationSource, make sure this method is only called when that's the case.";

    public NotSellarenLocationSourceException() {
        super(message);
    }
}
