/*
 * Describes one placed beacon, giving its identity, 3D location, battery status and three
 * timestamps, each bound to a same-named JSON key. The nested Converter ties TypedJsonConverter to
 * this class.
 */
package com.sellaren.ips.internal.lib.dto;

import com.sellaren.ips.internal.obfuscated.TypedJsonConverter;
import com.fasterxml.jackson.annotation.JsonProperty;

public class BeaconPlacementDTO {
    @JsonProperty("batteryStatus")
    public BeaconBatteryStatusDTO batteryStatus;
    /**
     * Primitive long, so a missing JSON key leaves 0 here rather than null, and the same holds for
     * the other two times.
     */
    @JsonProperty("lastSeenTime")
    public long lastSeenTime;
    @JsonProperty("location")
    public SLCoordinate3DDTO location;
    @JsonProperty("placementTime")
    public long placementTime;
    @JsonProperty("sellarenBeacon")
    public SellarenBeaconDTO sellarenBeacon;
    @JsonProperty("serverUpdateTime")
    public long serverUpdateTime;

    public static class Converter extends TypedJsonConverter<BeaconPlacementDTO> {
        public Converter() {
            super(BeaconPlacementDTO.class);
        }
    }
}
