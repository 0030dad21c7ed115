/*
 * Models positioning as one of three JSON variants: Unknown, Native, or an IPS position carrying a
 * buildingId and slnrVersionId.
 */
package com.sellaren.ips.internal.lib.dto

import com.sellaren.ips.internal.obfuscated.TypedJsonConverter
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import java.util.UUID

/**
 * Jackson stores the subtype name in a "type" property, so an IPSPosition is written as
 * {"type":"IPS","buildingId":...,"slnrVersionId":...}.
 */
@JsonTypeInfo(
        property = "type",
        include = JsonTypeInfo.As.PROPERTY,
        use = JsonTypeInfo.Id.NAME
)
@JsonSubTypes(
        JsonSubTypes.Type(value = PositioningDTO.Unknown::class, name = "Unknown"),
        JsonSubTypes.Type(value = PositioningDTO.NativePosition::class, name = "Native"),
        JsonSubTypes.Type(value = PositioningDTO.IPSPosition::class, name = "IPS")
)
sealed class PositioningDTO {
    object Unknown : PositioningDTO()

    class Converter : TypedJsonConverter<PositioningDTO>(PositioningDTO::class.java)

    object NativePosition : PositioningDTO()

    /**
     * Only variant carrying data, and both UUIDs are non-null constructor parameters.
     */
    data class IPSPosition(@JsonProperty("buildingId") val buildingId: UUID,
                           @JsonProperty("slnrVersionId") val slnrVersionId: UUID) : PositioningDTO()
}
