/*
 * Models the reply to a session start. The deviceSessionId key is read as a UUID, and the nested
 * converter is bound to this class.
 */
package com.sellaren.ips.internal.lib.dto

import com.sellaren.ips.internal.obfuscated.TypedJsonConverter
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.UUID

internal data class StartDeviceSessionResponseDTO(
    @JsonProperty("deviceSessionId")
    val deviceSessionId: UUID
) {
    class Converter : TypedJsonConverter<StartDeviceSessionResponseDTO>(StartDeviceSessionResponseDTO::class.java)
}
