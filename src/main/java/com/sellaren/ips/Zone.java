package com.sellaren.ips;

/**
 * The class that holds information on a zone.
 */
public class Zone {
    /**
     * Both identifiers are stored as given; neither is checked for null.
     */
    private final String zoneId;
    private final String externalId;

    public Zone(String zoneId, String externalId) {
        this.zoneId = zoneId;
        this.externalId = externalId;
    }

    /**
     * @return The external identifier of the zone.
     */
    public String getExternalId() {
        return externalId;
    }

    /**
     * @return The identifier of the zone.
     */
    public String getZoneId() {
        return zoneId;
    }
}
