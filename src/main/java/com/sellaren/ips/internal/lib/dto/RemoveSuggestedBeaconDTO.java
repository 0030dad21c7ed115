/*
 * Jackson payload carrying only the id of the suggested placement to remove.
 */
package com.sellaren.ips.internal.lib.dto;

import com.sellaren.ips.internal.obfuscated.JsonModel;
import com.fasterxml.jackson.annotation.JsonProperty;

public class RemoveSuggestedBeaconDTO implements JsonModel {
    @JsonProperty("suggestedPlacementId")
    public String suggestedPlacementId;
}
