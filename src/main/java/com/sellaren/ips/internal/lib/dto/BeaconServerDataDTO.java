/*
 * Reports one beacon's readings: identity, location with an uncertainty radius, heading, rssi,
 * temperature, voltage, firmware byte, mode, settings and power mode. Every numeric field is
 * boxed, so an absent JSON key leaves it null rather than zero.
 */
package com.sellaren.ips.internal.lib.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

public final class BeaconServerDataDTO {
    @JsonProperty("dataTime")
    public Long dataTime;
    @JsonProperty("heading")
    public Double heading;
    @JsonProperty("location")
    public SLCoordinate3DDTO location;
    /**
     * A raw string, unlike sensorPowerMode, so no enum check applies to the values it accepts.
     */
    @JsonProperty("mode")
    public String mode;
    @JsonProperty("observedFirmwareVersion")
    public Byte observedFirmwareVersion;
    @JsonProperty("rssi")
    public Double rssi;
    @JsonProperty("sellarenBeacon")
    public SellarenBeaconDTO sellarenBeacon;
    @JsonProperty("sensorPowerMode")
    public SensorPowerModeEnumDTO sensorPowerMode;
    @JsonProperty("settings")
    public BeaconSettingStatusesDTO settings;
    @JsonProperty("temperature")
    public Double temperature;
    @JsonProperty("uncertaintyRadius")
    public Double uncertaintyRadius;
    @JsonProperty("voltage")
    public Double voltage;

    /**
     * Power mode names are matched exactly against the JSON strings annotated on each constant.
     */
    public enum SensorPowerModeEnumDTO {
        @JsonProperty("FOREGROUND")
        FOREGROUND,
        @JsonProperty("BACKGROUND_HIGH")
        BACKGROUND_HIGH,
        @JsonProperty("BACKGROUND_LOW")
        BACKGROUND_LOW,
        @JsonProperty("BACKGROUND_SLEEP")
        BACKGROUND_SLEEP,
        @JsonProperty("BACKGROUND")
        BACKGROUND
    }
}
