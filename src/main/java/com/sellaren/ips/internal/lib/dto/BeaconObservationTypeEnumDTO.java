/*
 * Two beacon observation types, serialized to JSON under their constant names.
 */
package com.sellaren.ips.internal.lib.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

public enum BeaconObservationTypeEnumDTO {
    @JsonProperty("BEACON_V1")
    BEACON_V1,
    @JsonProperty("BEACON_V2")
    BEACON_V2
}
