/*
 * Adds firmwareVersion, knownSettings, a mode string, sliVersionId, slnrVersionId and a
 * suggestedBeaconPlacementId to the inherited placement fields. Its own nested Converter hides the
 * parent's, so ExtendedBeaconPlacementDTO.Converter targets this subclass.
 */
package com.sellaren.ips.internal.lib.dto;

import com.sellaren.ips.internal.obfuscated.TypedJsonConverter;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ExtendedBeaconPlacementDTO extends BeaconPlacementDTO {
    @JsonProperty("firmwareVersion")
    public Integer firmwareVersion;
    @JsonProperty("knownSettings")
    public BeaconSettingStatusesDTO knownSettings;
    @JsonProperty("mode")
    public String mode;
    @JsonProperty("sliVersionId")
    public String sliVersionId;
    @JsonProperty("slnrVersionId")
    public String slnrVersionId;
    @JsonProperty("suggestedBeaconPlacementId")
    public String suggestedBeaconPlacementId;

    public static class Converter extends TypedJsonConverter<ExtendedBeaconPlacementDTO> {
        public Converter() {
            super(ExtendedBeaconPlacementDTO.class);
        }
    }
}
