/*
 * Wraps a nullable list of ZoneDTO entries, null by default, with a nested Converter typed to this
 * class.
 */
package com.sellaren.ips.internal.lib.dto

import com.sellaren.ips.internal.obfuscated.TypedJsonConverter
import com.fasterxml.jackson.annotation.JsonProperty

internal data class ZoneListDTO(
    @JsonProperty
    var zones: List<ZoneDTO>? = null
) {

    class Converter : TypedJsonConverter<ZoneListDTO>(ZoneListDTO::class.java)

}
