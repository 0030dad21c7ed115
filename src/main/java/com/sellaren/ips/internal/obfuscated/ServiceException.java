/*
 * Checked exception that carries only a message, separate from the JSON exceptions.
 */
package com.sellaren.ips.internal.obfuscated;

public class ServiceException extends Exception {

    public ServiceException(final String message) {
        super(message);
    }

}
