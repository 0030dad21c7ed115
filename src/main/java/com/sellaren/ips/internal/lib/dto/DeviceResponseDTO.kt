/*
 * Holds session and logging settings; omitted values default to null, false or zero, and only
 * deviceSessionId can be reassigned.
 */
package com.sellaren.ips.internal.lib.dto

internal data class DeviceResponseDTO(
    var deviceSessionId: String? = null,
    val logLocation: Boolean = false,
    val logWifi: Boolean = false,
    val locUpdateInterval: Int = 0,
    val wifiUpdateInterval: Int = 0,
    val checksum: Long = 0
)
