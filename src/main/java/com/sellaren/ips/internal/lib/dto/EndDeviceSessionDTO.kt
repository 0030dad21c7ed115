package com.sellaren.ips.internal.lib.dto

import com.sellaren.ips.internal.obfuscated.TypedJsonConverter
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * DTO object used to finish a localization session.
 *
 * @param deviceSessionId id of finished localization session
 * @param currentPositioning DTO object used to show latest position
 * @param createdDeviceTime device time in milliseconds when positioning was established
 * @param sentDeviceTime device time in milliseconds when positioning was sent
 */
data class EndDeviceSessionDTO(
    @JsonProperty("deviceSessionId")
    val deviceSessionId: String,
    @JsonProperty("currentPositioning")
    val currentPositioning: PositioningDTO,
    @JsonProperty("createdDeviceTime")
    val createdDeviceTime: Long,
    @JsonProperty("sentDeviceTime")
    val sentDeviceTime: Long
) {

    /**
     * Converter bound to this DTO class, so a finished session is converted through the shared
     * DtoConverter.
     */
    class Converter : TypedJsonConverter<EndDeviceSessionDTO>(EndDeviceSessionDTO::class.java)

}
