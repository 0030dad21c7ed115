package com.sellaren.ips.internal.lib.dto

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Info about map keypointers.
 */
data class MapKeyPointersInfoDTO(
    @JsonProperty("mapKeyPointers")
    val mapKeyPointers: List<MapKeyPointerInfoWithUrlsDTO>
)
