/*
 * Jackson record for one suggested beacon placement: its id, a server update time and a 3D
 * location. The nested Converter hands this class to TypedJsonConverter.
 */
package com.sellaren.ips.internal.lib.dto;

import com.sellaren.ips.internal.obfuscated.TypedJsonConverter;
import com.fasterxml.jackson.annotation.JsonProperty;

public class SuggestedBeaconPlacementDTO {
    @JsonProperty("suggestedPlacementId")
    public String suggestedPlacementId;

    /**
     * A primitive long, so a missing key reads as 0.
     */
    @JsonProperty("serverUpdateTime")
    public long serverUpdateTime;

    @JsonProperty("location")
    public SLCoordinate3DDTO location;

    public static class Converter extends TypedJsonConverter<SuggestedBeaconPlacementDTO> {
        public Converter() {
            super(SuggestedBeaconPlacementDTO.class);
        }
    }
}
