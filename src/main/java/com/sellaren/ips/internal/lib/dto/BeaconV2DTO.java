/*
 * Identifies a second-generation beacon by sellarenBeaconId, uuid, minor and major, comparing all
 * four by value and treating null as equal only to null. Unlike the first-generation type, minor
 * and major are boxed Integers, so they can be absent.
 */
package com.sellaren.ips.internal.lib.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BeaconV2DTO extends SellarenBeaconDTO {
    @JsonProperty("sellarenBeaconId")
    public String sellarenBeaconId;
    @JsonProperty("uuid")
    public String uuid;
    @JsonProperty("minor")
    public Integer minor;
    @JsonProperty("major")
    public Integer major;

    /**
     * Fixes the inherited type tag to BEACON_V2 at construction.
     */
    public BeaconV2DTO() {
        sellarenBeaconType = SellarenBeaconDTO.SellarenBeaconTypeEnumDTO.BEACON_V2;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Because this compares getClass rather than using instanceof, an instance of any subclass
        // never equals an instance of this class.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        BeaconV2DTO beaconV2DTO = (BeaconV2DTO) obj;
        String sellarenBeaconId = this.sellarenBeaconId;
        if (sellarenBeaconId == null ? beaconV2DTO.sellarenBeaconId != null : !sellarenBeaconId.equals(beaconV2DTO.sellarenBeaconId)) {
            return false;
        }
        String uuid = this.uuid;
        if (uuid == null ? beaconV2DTO.uuid != null : !uuid.equals(beaconV2DTO.uuid)) {
            return false;
        }
        Integer minor = this.minor;
        // Integer.equals compares values, so two distinct boxed objects that both hold 70000 still
        // match, where == would fail.
        if (minor == null ? beaconV2DTO.minor != null : !minor.equals(beaconV2DTO.minor)) {
            return false;
        }
        Integer major = this.major;
        Integer otherMajor = beaconV2DTO.major;
        return major != null ? major.equals(otherMajor) : otherMajor == null;
    }

    /**
     * Combines sellarenBeaconId, uuid, minor and major in that order with multiplier 31 and 0 for
     * null, keeping it consistent with equals.
     */
    public int hashCode() {
        String sellarenBeaconId = this.sellarenBeaconId;
        // Starts at 0 so that a null major adds nothing to the final sum.
        int majorHash = 0;
        int hashCode = (sellarenBeaconId != null ? sellarenBeaconId.hashCode() : 0) * 31;
        String uuid = this.uuid;
        // Int arithmetic wraps on overflow, which only scrambles the hash and never throws.
        int hashCode2 = (hashCode + (uuid != null ? uuid.hashCode() : 0)) * 31;
        Integer minor = this.minor;
        int hashCode3 = (hashCode2 + (minor != null ? minor.hashCode() : 0)) * 31;
        Integer major = this.major;
        if (major != null) {
            majorHash = major.hashCode();
        }
        // Example: with every field null except major 5, each step stays 0 and the result is
        // 0*31+5 = 5.
        return hashCode3 + majorHash;
    }

    public String toString() {
        return "BeaconV2DTO{sellarenBeaconId='" + this.sellarenBeaconId + '\'' + ", uuid='" + this.uuid + '\'' + ", minor=" + this.minor + ", major=" + this.major + "}";
    }
}
