/*
 * Wraps beacon key data under a beaconData JSON key. The nested type holds two lists, one of
 * untyped entries and one of IdKeyPair values.
 */
package com.sellaren.ips.internal.lib.dto;

import com.sellaren.ips.internal.obfuscated.IdKeyPair;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class MapKeyDataDTO {
    @JsonProperty("beaconData")
    public BeaconDataDTO beaconData;

    public static class BeaconDataDTO {
        @JsonProperty("ibeaconMessageEncryptionKeyData")
        public List<Object> ibeaconMessageEncryptionKeyData;
        @JsonProperty("sellarenBeaconMessageEncryptionKeyData")
        public List<IdKeyPair> sellarenBeaconMessageEncryptionKeyData;
    }
}
