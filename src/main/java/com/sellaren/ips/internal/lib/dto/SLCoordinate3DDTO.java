/*
 * Jackson coordinate made of latitude, longitude and floor, given by id and by number. Numeric
 * keys that are absent read as 0.
 */
package com.sellaren.ips.internal.lib.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SLCoordinate3DDTO {
    @JsonProperty("latitude")
    public double latitude;

    @JsonProperty("longitude")
    public double longitude;

    @JsonProperty("floorId")
    public String floorId;

    @JsonProperty("floorNr")
    public int floorNr;
}
