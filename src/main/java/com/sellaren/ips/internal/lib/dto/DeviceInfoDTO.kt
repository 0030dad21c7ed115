/*
 * Carries text describing the device, its system and the app, each under a JSON key of the same
 * name.
 */
package com.sellaren.ips.internal.lib.dto

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every field defaults to an empty string, so an omitted argument leaves empty text rather than
 * null.
 */
internal data class DeviceInfoDTO(
    @JsonProperty("product") var product: String= "",
    @JsonProperty("systemInfo") var systemInfo: String= "",
    @JsonProperty("sdkVersion") var sdkVersion: String= "",
    @JsonProperty("phoneModel") var phoneModel: String= "",
    @JsonProperty("manufacturer") var manufacturer: String= "",
    @JsonProperty("appType") var appType: String= "",
    @JsonProperty("deviceOs") var deviceOs: String= ""
)
