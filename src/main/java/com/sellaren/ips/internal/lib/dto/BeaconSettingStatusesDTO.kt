/*
 * Reports a status for each of four beacon message settings, and each status is nullable and null
 * by default. @JvmField exposes the properties to Java as public fields with no getters or
 * setters.
 */
package com.sellaren.ips.internal.lib.dto

import com.fasterxml.jackson.annotation.JsonProperty

data class BeaconSettingStatusesDTO(@JsonProperty("iosWakeUpMessageStatus") @JvmField var iosWakeUpMessageStatus: BeaconSettingStatusEnumDTO? = null,
                                    @JsonProperty("ibeaconMessageStatus") @JvmField var ibeaconMessageStatus: BeaconSettingStatusEnumDTO? = null,
                                    @JsonProperty("rotatingIdStatus") @JvmField var rotatingIdStatus: BeaconSettingStatusEnumDTO? = null,
                                    @JsonProperty("nameMessageStatus") @JvmField var nameMessageStatus: BeaconSettingStatusEnumDTO? = null)
