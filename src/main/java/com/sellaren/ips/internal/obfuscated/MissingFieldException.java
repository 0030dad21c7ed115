/*
 * Parse error raised when a required JSON field never appeared in the object.
 */
package com.sellaren.ips.internal.obfuscated;

public class MissingFieldException extends JsonParseException2 {

    public MissingFieldException(final String msg) {
        super(msg);
    }

}
