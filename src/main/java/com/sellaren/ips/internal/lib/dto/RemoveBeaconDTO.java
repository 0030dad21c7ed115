/*
 * Jackson payload naming the beacon to remove, plus two version ids. The nested Converter hands
 * this class to TypedJsonConverter.
 */
package com.sellaren.ips.internal.lib.dto;

import com.sellaren.ips.internal.obfuscated.TypedJsonConverter;
import com.fasterxml.jackson.annotation.JsonProperty;

public class RemoveBeaconDTO {
    @JsonProperty("sellarenBeacon")
    public SellarenBeaconDTO sellarenBeacon;

    @JsonProperty("slnrVersionId")
    public String slnrVersionId;

    @JsonProperty("sliVersionId")
    public String sliVersionId;

    public static class Converter extends TypedJsonConverter<RemoveBeaconDTO> {
        public Converter() {
            super(RemoveBeaconDTO.class);
        }
    }
}
