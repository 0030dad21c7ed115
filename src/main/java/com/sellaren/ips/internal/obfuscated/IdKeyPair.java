/*
 * Jackson binding of a JSON object's "id" and "key" to public fields.
 */
package com.sellaren.ips.internal.obfuscated;

import com.fasterxml.jackson.annotation.JsonProperty;

public class IdKeyPair {

    @JsonProperty("id")
    public int keyId;

    @JsonProperty("key")
    public String keyValue;
}
