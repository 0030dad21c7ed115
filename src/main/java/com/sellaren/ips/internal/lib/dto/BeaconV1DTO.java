/*
 * Identifies a first-generation beacon by uuid, major and minor, with value equality and hashing
 * over exactly those three fields.
 */
package com.sellaren.ips.internal.lib.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BeaconV1DTO extends SellarenBeaconDTO {
    @JsonProperty("major")
    public int major;
    @JsonProperty("minor")
    public int minor;
    @JsonProperty("uuid")
    public String uuid;

    /**
     * Sets the inherited type tag so that every instance reports BEACON_V1 without the caller
     * setting it.
     */
    public BeaconV1DTO() {
        sellarenBeaconType = SellarenBeaconDTO.SellarenBeaconTypeEnumDTO.BEACON_V1;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        BeaconV1DTO beaconV1DTO = (BeaconV1DTO) obj;
        // The cheap int checks run before the uuid string comparison; a null uuid matches only
        // another null.
        if (this.minor != beaconV1DTO.minor || this.major != beaconV1DTO.major) {
            return false;
        }
        String uuid = this.uuid;
        String otherUuid = beaconV1DTO.uuid;
        return uuid != null ? uuid.equals(otherUuid) : otherUuid == null;
    }

    public int hashCode() {
        String uuid = this.uuid;
        // Example: a null uuid with minor 2 and major 3 gives (0*31+2)*31+3 = 65.
        return ((((uuid != null ? uuid.hashCode() : 0) * 31) + this.minor) * 31) + this.major;
    }

    public String toString() {
        return "BeaconV1DTO{uuid='" + this.uuid + '\'' + ", minor=" + this.minor + ", major=" + this.major + "}";
    }
}
