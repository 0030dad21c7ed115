/*
 * Common base of the beacon observation payloads. Jackson writes a "type" property naming the
 * concrete class, and on reading uses it to build BEACON_V1 or BEACON_V2 objects. Each concrete
 * class supplies the three properties below.
 */
package com.sellaren.ips.internal.lib.dto

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * The JSON "type" property picks the subclass; names must match the subtype list below.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes(JsonSubTypes.Type(name = "BEACON_V1", value = BeaconV1ObservationDTO::class), JsonSubTypes.Type(name = "BEACON_V2", value = BeaconV2ObservationDTO::class))
abstract class BeaconObservationDTO {
    abstract var applicationState: String?
    abstract var dataTime: Long
    abstract var floorId: String?
}
