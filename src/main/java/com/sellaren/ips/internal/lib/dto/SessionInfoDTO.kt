/*
 * Holds three string identifiers, each bound by Jackson to the JSON key of the same name and given
 * a default, so Kotlin also emits a no-argument constructor.
 */
package com.sellaren.ips.internal.lib.dto

import com.fasterxml.jackson.annotation.JsonProperty

internal data class SessionInfoDTO(
    @JsonProperty("mapId") var mapId: String = "",
    @JsonProperty("customerId") var customerId: String = "",
    @JsonProperty("slnrVersionId") var slnrVersionId: String = ""
)
