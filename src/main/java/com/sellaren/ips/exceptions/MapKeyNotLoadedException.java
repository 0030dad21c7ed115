package com.sellaren.ips.exceptions;

/**
 * Thrown when a MapKey that was not part of the SellarenIPSManager setup is used.
 */
public class MapKeyNotLoadedException extends WayfindingException {
    private static final String message = "The provided MapKey is not loaded in SellarenIPSManager, use a MapKey which was included when configuring the SellarenIPSManager";

    public MapKeyNotLoadedException() {
        super(message);
    }
}
