/*
 * Holds a logLocation flag and an integer locUpdateInterval, each mapped to JSON under its
 * annotated name.
 */
package com.sellaren.ips.internal.lib.dto

import com.sellaren.ips.internal.obfuscated.TypedJsonConverter
import com.fasterxml.jackson.annotation.JsonProperty

data class RefreshDeviceSessionResponseDTO(
        @JsonProperty("logLocation") val logLocation: Boolean,
        @JsonProperty("locUpdateInterval") val locUpdateInterval:Int
) {
        /**
         * Converter typed to this class, following the pattern of the other DTOs.
         */
        class Converter : TypedJsonConverter<RefreshDeviceSessionResponseDTO>(RefreshDeviceSessionResponseDTO::class.java)
}
