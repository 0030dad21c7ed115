package com.sellaren.ips.internal.lib.dto

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every property has a default, so Jackson can build it with the no-arg constructor and fill
 * fields by setter. A missing sellarenBeaconId stays empty and a missing mode stays
 * STARTUP_TEST_MODE. dataTime, floorId and applicationState override members of
 * BeaconObservationDTO.
 */
internal data class BeaconV2ObservationDTO(
    @JsonProperty("dataTime") override var dataTime: Long = 0L,
    @JsonProperty("floorId") override var floorId: String? = null,
    @JsonProperty("applicationState") override var applicationState: String? = null,
    @JsonProperty("sellarenBeaconId") var sellarenBeaconId: String = "",
    @JsonProperty("mode") var mode: BeaconModeDTO = BeaconModeDTO.STARTUP_TEST_MODE,
    @JsonProperty("firmwareVersion") var firmwareVersion: Int? = null,
    @JsonProperty("settings") var settings: BeaconSettingStatusesDTO? = null,
    @JsonProperty("temperature") var temperature: Double? = null,
    @JsonProperty("voltage") var voltage: Double? = null,
    @JsonProperty("advIntervalSeconds") var advIntervalSeconds: Double? = null,
    @JsonProperty("txPower") var txPower: String? = null
) : BeaconObservationDTO()
