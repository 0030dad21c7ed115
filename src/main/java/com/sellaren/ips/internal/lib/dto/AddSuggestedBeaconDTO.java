/*
 * Carries a 3D location plus sliVersionId and slnrVersionId as JSON, with each public field bound
 * to its same-named key.
 */
package com.sellaren.ips.internal.lib.dto;

import com.sellaren.ips.internal.obfuscated.JsonModel;
import com.fasterxml.jackson.annotation.JsonProperty;

public class AddSuggestedBeaconDTO implements JsonModel {
    @JsonProperty("location")
    public SLCoordinate3DDTO location;
    @JsonProperty("sliVersionId")
    public String sliVersionId;
    @JsonProperty("slnrVersionId")
    public String slnrVersionId;
}
