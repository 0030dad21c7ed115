/*
 * Lists four beacon modes, each written to and read from JSON as its exact constant name.
 */
package com.sellaren.ips.internal.lib.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

public enum BeaconModeDTO {
    @JsonProperty("UNDEFINED")
    UNDEFINED,
    @JsonProperty("DELIVERY_MODE")
    DELIVERY_MODE,
    @JsonProperty("ACTIVATED_MODE")
    ACTIVATED_MODE,
    @JsonProperty("STARTUP_TEST_MODE")
    STARTUP_TEST_MODE
}
