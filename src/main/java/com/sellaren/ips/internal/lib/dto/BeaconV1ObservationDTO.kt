/*
 * Adds uuid, major and minor to the time, floor and application state it overrides from
 * BeaconObservationDTO. Only floorId and applicationState may be null, and the numeric fields
 * default to zero.
 */
package com.sellaren.ips.internal.lib.dto

import com.fasterxml.jackson.annotation.JsonProperty

data class BeaconV1ObservationDTO(@JsonProperty("dataTime") override var dataTime: Long = 0,
                                  @JsonProperty("floorId") override var floorId: String? = null,
                                  @JsonProperty("applicationState") override var applicationState: String? = null,
                                  @JsonProperty("uuid") var uuid: String = "",
                                  @JsonProperty("major") var major: Int = 0,
                                  @JsonProperty("minor") var minor: Int = 0) : BeaconObservationDTO()
