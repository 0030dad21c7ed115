/*
 * Describes one zone session event by identifiers, event type, app type, device OS, SDK version
 * and a counter, with a nested Converter typed to this class.
 */
package com.sellaren.ips.internal.lib.dto

import com.sellaren.ips.internal.obfuscated.AppType
import com.sellaren.ips.internal.obfuscated.TypedJsonConverter

/**
 * Every field is a non-null val with no default, so each value must be supplied when the object is
 * built.
 */
internal data class ZoneSessionDTO(
    val sellarenId: String,
    val sessionId: String,
    val eventType: SessionEventType,
    val appType: AppType,
    val deviceOs: DeviceOsDto,
    val sdkVersion: String,
    val counter: Int
) {

    class Converter : TypedJsonConverter<ZoneSessionDTO>(ZoneSessionDTO::class.java)

}
