/*
 * Holds a success flag and an error message in JSON. The boxed Boolean stays null when the success
 * key is absent, rather than becoming false.
 */
package com.sellaren.ips.internal.lib.dto;

import com.sellaren.ips.internal.obfuscated.TypedJsonConverter;
import com.fasterxml.jackson.annotation.JsonProperty;

public class BeaconMessageResponseStatusDTO {
    @JsonProperty("errorMessage")
    public String errorMessage;
    @JsonProperty("success")
    public Boolean success;

    public static class Converter extends TypedJsonConverter<BeaconMessageResponseStatusDTO> {
        public Converter() {
            super(BeaconMessageResponseStatusDTO.class);
        }
    }
}
