/*
 * Signals that the wayfinding API lacks the data it needs and tells callers to wait for a first
 * location.
 */
package com.sellaren.ips.exceptions;

public class WayfindingNotReadyException extends WayfindingException {
    private static final String message = "The wayfinding API is not ready yet. It needs more data before it is ready to be used, try to wait for the first location.";

    public WayfindingNotReadyException() {
        super(message);
    }
}
