/*
 * Base checked exception for JSON errors; it carries only a message.
 */
package com.sellaren.ips.internal.obfuscated;

public class JsonException extends Exception {

    public JsonException(final String message) {
        super(message);
    }

}
