/*
 * Holds one batch of beacon observations together with session info, device info and send time.
 * Every field is nullable and defaults to null, and the nested Converter binds TypedJsonConverter
 * to this class.
 */
package com.sellaren.ips.internal.lib.dto

import com.sellaren.ips.internal.obfuscated.TypedJsonConverter
import com.fasterxml.jackson.annotation.JsonProperty

internal data class BeaconObservationsDTO(
    @JsonProperty("sessionInfo") var sessionInfo: SessionInfoDTO? = null,
    @JsonProperty("deviceInfo") var deviceInfo: DeviceInfoDTO? = null,
    @JsonProperty("sentDeviceTime") var sentDeviceTime: Long? = null,
    @JsonProperty("observations") var observations: List<BeaconObservationDTO>? = null
) {
    class Converter : TypedJsonConverter<BeaconObservationsDTO>(BeaconObservationsDTO::class.java)
}
