/*
 * Bundles a list of beacon readings with a device session id and the device time at sending, for
 * JSON transport. The nested Converter binds TypedJsonConverter to this class.
 */
package com.sellaren.ips.internal.lib.dto;

import com.sellaren.ips.internal.obfuscated.TypedJsonConverter;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class BeaconServerDataListDTO {
    @JsonProperty("beaconList")
    public List<BeaconServerDataDTO> beaconList;
    @JsonProperty("deviceSessionId")
    public String deviceSessionId;
    @JsonProperty("sentDeviceTime")
    public Long sentDeviceTime;

    public static class Converter extends TypedJsonConverter<BeaconServerDataListDTO> {
        public Converter() {
            super(BeaconServerDataListDTO.class);
        }
    }
}
