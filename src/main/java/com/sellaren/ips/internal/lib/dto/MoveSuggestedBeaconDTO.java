/*
 * Jackson payload that moves a suggested beacon placement to a new coordinate.
 */
package com.sellaren.ips.internal.lib.dto;

import com.sellaren.ips.internal.obfuscated.JsonModel;
import com.fasterxml.jackson.annotation.JsonProperty;

public class MoveSuggestedBeaconDTO implements JsonModel {
    /**
     * The Java name differs from its JSON key "suggestedBeaconId".
     */
    @JsonProperty("suggestedBeaconId")
    public String suggestedPlacementId;

    @JsonProperty("location")
    public SLCoordinate3DDTO location;

    @JsonProperty("sliVersionId")
    public String sliVersionId;
}
