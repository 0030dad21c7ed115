package com.brabevel.core.locationsharing.models;

import java.util.HashMap;
import java.util.Map;

/**
 * Direction of a location sharing stream; each constant carries a fixed integer code.
 */
public enum LocationSharingDirection {
    /**
     * The direction of the location sharing stream is unknown.
     */
    Unknown(0),

    /**
     * Location is shared.
     */
    Share(1),

    /**
     * Location is received.
     */
    Receive(2),

    /**
     * Location is shared and received.
     */
    ShareReceive(3);

    /**
     * Lookup from integer code to constant, filled once when the enum class loads.
     */
    private static Map<Integer, LocationSharingDirection> map = new HashMap<>();

    static {
        // Codes are distinct, so no entry overwrites another.
        for (LocationSharingDirection directionType : LocationSharingDirection.values()) {
            map.put(directionType.getValue(), directionType);
        }
    }

    private final int value;

    LocationSharingDirection(int value) {
        this.value = value;
    }

    private int getValue() {
        return value;
    }
}
