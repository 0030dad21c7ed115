/*
 * Checked JSON parse error; MissingFieldException narrows it to required fields that are absent.
 */
package com.sellaren.ips.internal.obfuscated;

public class JsonParseException2 extends JsonException {

    public JsonParseException2(final String msg) {
        super(msg);
    }

}
