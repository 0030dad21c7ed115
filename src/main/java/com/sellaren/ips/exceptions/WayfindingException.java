/*
 * Common parent of the wayfinding errors; its package-private constructor keeps subclasses inside
 * this package.
 */
package com.sellaren.ips.exceptions;

public class WayfindingException extends SellarenIPSException {
    WayfindingException(String message) {
        super(message);
    }
}
