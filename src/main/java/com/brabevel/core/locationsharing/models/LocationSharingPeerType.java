/*
 * Maps each kind of location-sharing peer to a fixed integer code and back. The static block
 * registers every constant under its code. valueOf(int) then answers from that lookup, returning
 * null for any code outside 0 to 3.
 */
package com.brabevel.core.locationsharing.models;

import java.util.HashMap;
import java.util.Map;

public enum LocationSharingPeerType {
    /**
     * Unknown.
     */
    Unknown(0),

    /**
     * A group of peers.
     */
    Group(1),

    /**
     * Peers inside geofence(s).
     */
    Geofence(2),

    /**
     * All peers.
     */
    All(3);

    private static Map<Integer, LocationSharingPeerType> map = new HashMap<>();

    static {
        for (LocationSharingPeerType peerType : LocationSharingPeerType.values()) {
            map.put(peerType.getValue(), peerType);
        }
    }

    private final int value;

    LocationSharingPeerType(int value) {
        this.value = value;
    }

    /**
     * Takes the numeric code rather than the constant's name, so 1 gives Group and -1 gives null.
     */
    public static LocationSharingPeerType valueOf(int peerTypeId) {
        return map.get(peerTypeId);
    }

    public int getValue() {
        return value;
    }
}
