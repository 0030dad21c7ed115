/*
 * Adds sliVersionId and slnrVersionId to the inherited suggested-placement fields. The nested
 * Converter targets this subclass specifically.
 */
package com.sellaren.ips.internal.lib.dto;

import com.sellaren.ips.internal.obfuscated.TypedJsonConverter;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ExtendedSuggestedBeaconPlacementDTO extends SuggestedBeaconPlacementDTO {
    @JsonProperty("sliVersionId")
    public String sliVersionId;
    @JsonProperty("slnrVersionId")
    public String slnrVersionId;

    public static class Converter extends TypedJsonConverter<ExtendedSuggestedBeaconPlacementDTO> {
        public Converter() {
            super(ExtendedSuggestedBeaconPlacementDTO.class);
        }
    }
}
