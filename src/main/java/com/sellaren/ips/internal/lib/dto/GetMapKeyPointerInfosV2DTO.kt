/*
 * Holds a nullable list of map key UUIDs, null by default, with a nested Converter typed to this
 * class.
 */
package com.sellaren.ips.internal.lib.dto

import com.sellaren.ips.internal.obfuscated.TypedJsonConverter
import java.util.UUID

internal data class GetMapKeyPointerInfosV2DTO(
    var mapKeys: List<UUID>? = null
) {

    /**
     * Hands this class's Class object to TypedJsonConverter, so the converter is bound to this DTO
     * type.
     */
    class Converter : TypedJsonConverter<GetMapKeyPointerInfosV2DTO>(GetMapKeyPointerInfosV2DTO::class.java)

}
