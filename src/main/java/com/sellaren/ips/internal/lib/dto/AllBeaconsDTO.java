/*
 * Groups beacon placements into estimated, installed and suggested lists under matching JSON keys.
 * The nested Converter passes this class to TypedJsonConverter so that it handles exactly this
 * type.
 */
package com.sellaren.ips.internal.lib.dto;

import com.sellaren.ips.internal.obfuscated.TypedJsonConverter;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class AllBeaconsDTO {
    @JsonProperty("estimatedBeacons")
    public List<BeaconPlacementDTO> estimatedBeacons;
    @JsonProperty("installedBeacons")
    public List<BeaconPlacementDTO> installedBeacons;
    @JsonProperty("suggestedBeacons")
    public List<SuggestedBeaconPlacementDTO> suggestedBeacons;

    public static class Converter extends TypedJsonConverter<AllBeaconsDTO> {
        public Converter() {
            super(AllBeaconsDTO.class);
        }
    }
}
