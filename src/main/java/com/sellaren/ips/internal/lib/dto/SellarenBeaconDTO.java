/*
 * Jackson base type for a beacon, whose subclass BeaconV1DTO or BeaconV2DTO is chosen on read from
 * sellarenBeaconType. Its enum lists both kinds and parses them from text.
 * convertRadioMeasurementToDto builds the matching subclass from a PositionFix, choosing by the
 * fix's BeaconType.
 */
package com.sellaren.ips.internal.lib.dto;

import com.sellaren.ips.internal.obfuscated.AndroidSellarenBeaconMeasurement;
import com.sellaren.ips.internal.obfuscated.BeaconId;
import com.sellaren.ips.internal.obfuscated.BeaconType;
import com.sellaren.ips.internal.obfuscated.PositionFix;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * The subtype comes from the existing sellarenBeaconType property, whose value must be BEACON_V1 or
 * BEACON_V2.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.EXISTING_PROPERTY,
    property = "sellarenBeaconType"
)
@JsonSubTypes({
    // These names match the enum constants' JSON names, so a serialized sellarenBeaconType value
    // also selects the subclass when read back.
    @JsonSubTypes.Type(value = BeaconV1DTO.class, name = "BEACON_V1"),
    @JsonSubTypes.Type(value = BeaconV2DTO.class, name = "BEACON_V2")
})
public class SellarenBeaconDTO {

    public enum SellarenBeaconTypeEnumDTO {
        @JsonProperty("BEACON_V1") BEACON_V1("BEACON_V1"),
        @JsonProperty("BEACON_V2") BEACON_V2("BEACON_V2");

        /**
         * Equal to the constant's own name for both constants; parse compares against it.
         */
        private final String parsingName;

        SellarenBeaconTypeEnumDTO(String parsingName) {
            this.parsingName = parsingName;
        }

        /**
         * Case-insensitive lookup, so "beacon_v2" gives BEACON_V2. Null or unmatched text throws
         * IllegalArgumentException, because equalsIgnoreCase(null) is false for every constant.
         */
        public static SellarenBeaconTypeEnumDTO parse(String content) {
            for (SellarenBeaconTypeEnumDTO constant : SellarenBeaconTypeEnumDTO.values()) {
                if (constant.parsingName().equalsIgnoreCase(content)) {
                    return constant;
                }
            }

            throw new IllegalArgumentException();
        }

        public String parsingName() {
            return this.parsingName;
        }
    }

    @JsonProperty("sellarenBeaconType")
    public SellarenBeaconTypeEnumDTO sellarenBeaconType;

    // Returns null for any beacon type other than BLE_SENIONBEACON and BLE_IBEACON, and this
    // method does not assign sellarenBeaconType.
    public static SellarenBeaconDTO convertRadioMeasurementToDto(PositionFix rm) {
        SellarenBeaconDTO dto = null;
        if (rm.getBeaconType().equals(BeaconType.BLE_SENIONBEACON)) {
            // The cast assumes BLE_SENIONBEACON fixes are AndroidSellarenBeaconMeasurement
            // instances; any other fix throws ClassCastException.
            AndroidSellarenBeaconMeasurement m = (AndroidSellarenBeaconMeasurement) rm;
            BeaconV2DTO d = new BeaconV2DTO();
            dto = d;
            // uuid, major and minor come from the BeaconId form of the identity; the id string
            // comes from the identity itself.
            BeaconId beaconId = m.getBeaconIdentity().asBeaconId();
            d.sellarenBeaconId = m.getBeaconIdentity().getIdString();
            d.uuid = beaconId.getUuid();
            d.minor = beaconId.getMinor();
            d.major = beaconId.getMajor();
        } else if (rm.getBeaconType().equals(BeaconType.BLE_IBEACON)) {
            BeaconId beaconId = rm.getBeaconIdentity().asBeaconId();
            // For iBeacon sources only uuid, major and minor are copied; sellarenBeaconId stays
            // unset.
            BeaconV1DTO d = new BeaconV1DTO();
            dto = d;
            d.uuid = beaconId.getUuid();
            d.minor = beaconId.getMinor();
            d.major = beaconId.getMajor();
        }

        return dto;
    }

}
