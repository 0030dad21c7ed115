/*
 * Jackson payload for moving a beacon to a new 3D location. It carries the beacon, the target
 * coordinate and two version ids, and the nested Converter hands this class to TypedJsonConverter.
 */
package com.sellaren.ips.internal.lib.dto;

import com.sellaren.ips.internal.obfuscated.JsonModel;
import com.sellaren.ips.internal.obfuscated.TypedJsonConverter;
import com.fasterxml.jackson.annotation.JsonProperty;

public class MoveBeaconDTO implements JsonModel {
    @JsonProperty("sellarenBeacon")
    public SellarenBeaconDTO sellarenBeacon;

    @JsonProperty("location")
    public SLCoordinate3DDTO location;

    /**
     * Starts as true, so JSON that omits the key still yields true.
     */
    @JsonProperty("moveOnImage")
    public boolean moveOnImage = true;

    @JsonProperty("slnrVersionId")
    public String slnrVersionId;

    @JsonProperty("sliVersionId")
    public String sliVersionId;

    public static class Converter extends TypedJsonConverter<MoveBeaconDTO> {
        public Converter() {
            super(MoveBeaconDTO.class);
        }
    }
}
