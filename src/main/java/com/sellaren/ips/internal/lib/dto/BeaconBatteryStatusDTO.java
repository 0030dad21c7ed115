/*
 * Battery status values, each serialized to JSON as its own constant name.
 */
package com.sellaren.ips.internal.lib.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

public enum BeaconBatteryStatusDTO {
    @JsonProperty("UNKNOWN")
    UNKNOWN,
    @JsonProperty("OK")
    OK,
    @JsonProperty("WARNING")
    WARNING
}
