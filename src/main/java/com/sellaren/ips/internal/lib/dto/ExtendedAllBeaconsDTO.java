/*
 * Adds a map id, a creation time and a format version to an estimated, installed and suggested
 * grouping, and holds the extended placement types in its lists. It does not inherit from
 * AllBeaconsDTO, so neither type can stand in for the other.
 */
package com.sellaren.ips.internal.lib.dto;

import com.sellaren.ips.internal.obfuscated.TypedJsonConverter;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ExtendedAllBeaconsDTO {
    @JsonProperty("creationTime")
    public Long creationTime;
    @JsonProperty("estimatedBeacons")
    public List<ExtendedBeaconPlacementDTO> estimatedBeacons;
    @JsonProperty("formatVersion")
    public Integer formatVersion;
    @JsonProperty("installedBeacons")
    public List<ExtendedBeaconPlacementDTO> installedBeacons;
    @JsonProperty("mapId")
    public String mapId;
    @JsonProperty("suggestedBeacons")
    public List<ExtendedSuggestedBeaconPlacementDTO> suggestedBeacons;

    public static class Converter extends TypedJsonConverter<ExtendedAllBeaconsDTO> {
        public Converter() {
            super(ExtendedAllBeaconsDTO.class);
        }
    }
}
