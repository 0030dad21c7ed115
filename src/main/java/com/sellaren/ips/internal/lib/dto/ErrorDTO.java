/*
 * Carries an error code and message as JSON. The code is a boxed Long that stays null when absent,
 * and the nested Converter binds TypedJsonConverter to this class.
 */
package com.sellaren.ips.internal.lib.dto;

import com.sellaren.ips.internal.obfuscated.JsonModel;
import com.sellaren.ips.internal.obfuscated.TypedJsonConverter;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ErrorDTO implements JsonModel {
    @JsonProperty("errorCode")
    public Long errorCode;
    @JsonProperty("errorMessage")
    public String errorMessage;

    public static class Converter extends TypedJsonConverter<ErrorDTO> {
        public Converter() {
            super(ErrorDTO.class);
        }
    }
}
