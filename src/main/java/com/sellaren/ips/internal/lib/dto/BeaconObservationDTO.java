package com.sellaren.ips.internal.lib.dto;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * The JSON "type" property picks the subclass; names must match the subtype list below.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes({@JsonSubTypes.Type(name = "BEACON_V1", value = BeaconV1ObservationDTO.class), @JsonSubTypes.Type(name = "BEACON_V2", value = BeaconV2ObservationDTO.class)})
public abstract class BeaconObservationDTO {
    // Private, so only nested or same-file code can call it; subclasses reach it through the
    // marker constructor.
    private BeaconObservationDTO() {
    }

    public abstract String getApplicationState();

    public abstract long getDataTime();

    public abstract String getFloorId();

    public abstract void setApplicationState(String applicationState);

    public abstract void setDataTime(long dataTime);

    public abstract void setFloorId(String floorId);

    // The marker argument only tells this overload apart from the private no-argument constructor.
    public BeaconObservationDTO(DefaultConstructorMarker marker) {
        this();
    }
}
