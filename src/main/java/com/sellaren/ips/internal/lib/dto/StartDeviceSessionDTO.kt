/*
 * Models the JSON request that starts a device session. It carries the customer id, a nested
 * description of the device, and two device-clock timestamps. Each @JsonProperty pins the JSON
 * key, so renaming a Kotlin property does not change the wire format.
 */
package com.sellaren.ips.internal.lib.dto

import com.sellaren.ips.internal.obfuscated.TypedJsonConverter
import com.fasterxml.jackson.annotation.JsonProperty

internal data class StartDeviceSessionDTO(
    @JsonProperty("customerId")
    val customerId: String,
    @JsonProperty("deviceInfo")
    val deviceInfo: DeviceInfoDTO,
    @JsonProperty("sentDeviceTime")
    val sentDeviceTime: Long,
    @JsonProperty("createdDeviceTime")
    val createdDeviceTime: Long
) {
    /**
     * Gives the generic converter this class object, so the converter is bound to this payload
     * type.
     */
    class Converter : TypedJsonConverter<StartDeviceSessionDTO>(StartDeviceSessionDTO::class.java)

    data class DeviceInfoDTO(
        @JsonProperty("appType")
        val appType: String,
        @JsonProperty("enabledFeatures")
        val enabledFeatures: Set<FeatureTypeDTO>,
        @JsonProperty("deviceId")
        val deviceId: String,
        @JsonProperty("deviceOs")
        val deviceOs: String,
        @JsonProperty("deviceOsVersion")
        val deviceOsVersion: String,
        @JsonProperty("loadedMapKeys")
        val loadedMapKeys: Set<MapKeyInfoDTO>,
        @JsonProperty("phoneManufacturer")
        val phoneManufacturer: String,
        @JsonProperty("phoneModel")
        val phoneModel: String,
        @JsonProperty("phoneProduct")
        val phoneProduct: String,
        @JsonProperty("sdkVersion")
        val sdkVersion: String
    ) {
        /**
         * Jackson reads and writes enums by constant name by default, so renaming a constant
         * changes the JSON value.
         */
        enum class FeatureTypeDTO {
            ZoneDetection,
            NativeFallback,
            Wayfinding
        }

        /**
         * Because this is a data class, two equal map keys count as one entry in the Set.
         */
        data class MapKeyInfoDTO(
            @JsonProperty("mapKey")
            val mapKey: String
        ) {
            class Converter : TypedJsonConverter<MapKeyInfoDTO>(MapKeyInfoDTO::class.java)
        }
    }
}
