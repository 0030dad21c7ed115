/*
 * Holds a deviceSessionId, the current positioning and two Long device-time stamps, each mapped to
 * JSON under its annotated name.
 */
package com.sellaren.ips.internal.lib.dto

import com.sellaren.ips.internal.obfuscated.TypedJsonConverter
import com.fasterxml.jackson.annotation.JsonProperty

data class RefreshDeviceSessionDTO(
        @JsonProperty("deviceSessionId") val deviceSessionId: String,
        @JsonProperty("currentPositioning") val currentPositioning: PositioningDTO,
        @JsonProperty("createdDeviceTime") val createdDeviceTime: Long,
        @JsonProperty("sentDeviceTime") val sentDeviceTime: Long
) {
    /**
     * Because currentPositioning is a PositioningDTO, its "type" tag is nested inside this
     * object's JSON.
     */
    class Converter : TypedJsonConverter<RefreshDeviceSessionDTO>(RefreshDeviceSessionDTO::class.java)
}
