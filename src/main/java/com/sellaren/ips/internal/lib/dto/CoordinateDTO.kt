/*
 * Carries a latitude and longitude pair, both required, under matching JSON keys.
 */
package com.sellaren.ips.internal.lib.dto

import com.fasterxml.jackson.annotation.JsonProperty

internal data class CoordinateDTO(
    @JsonProperty("latitude")
    var latitude: Double,
    @JsonProperty("longitude")
    var longitude: Double
)
