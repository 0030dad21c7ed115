/*
 * Tri-state setting status with UNKNOWN alongside DISABLED and ENABLED, serialized by constant
 * name.
 */
package com.sellaren.ips.internal.lib.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

public enum BeaconSettingStatusEnumDTO {
    @JsonProperty("UNKNOWN")
    UNKNOWN,
    @JsonProperty("DISABLED")
    DISABLED,
    @JsonProperty("ENABLED")
    ENABLED
}
