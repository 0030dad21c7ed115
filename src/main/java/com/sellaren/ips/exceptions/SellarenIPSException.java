package com.sellaren.ips.exceptions;

/**
 * Base class for all exceptions thrown by SDK.
 */
public class SellarenIPSException extends Exception {
    /**
     * Package-private, so only exceptions in this package can subclass it directly.
     */
    SellarenIPSException(String message) {
        super(message);
    }
}
