/*
 * Carries the data for one beacon installation: the beacon's identity, a suggested placement id,
 * sliVersionId, slnrVersionId and a 3D location, each bound to its matching JSON key. The nested
 * Converter binds TypedJsonConverter to this class.
 */
package com.sellaren.ips.internal.lib.dto;

import com.sellaren.ips.internal.obfuscated.JsonModel;
import com.sellaren.ips.internal.obfuscated.TypedJsonConverter;
import com.fasterxml.jackson.annotation.JsonProperty;

public class InstallBeaconDTO implements JsonModel {
    @JsonProperty("sellarenBeacon")
    public SellarenBeaconDTO sellarenBeacon;
    @JsonProperty("suggestedPlacementId")
    public String suggestedPlacementId;
    @JsonProperty("sliVersionId")
    public String sliVersionId;
    @JsonProperty("slnrVersionId")
    public String slnrVersionId;
    @JsonProperty("location")
    public SLCoordinate3DDTO location;

    public static class Converter extends TypedJsonConverter<InstallBeaconDTO> {
        public Converter() {
            super(InstallBeaconDTO.class);
        }
    }
}
