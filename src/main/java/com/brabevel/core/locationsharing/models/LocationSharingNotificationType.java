/*
 * Maps each way of notifying a location-sharing recipient to a fixed integer code and back. The
 * static block fills a shared lookup from each constant's code to the constant. valueOf(int) reads
 * that lookup, so an unregistered code such as 7 yields null rather than throwing.
 */
package com.brabevel.core.locationsharing.models;

import java.util.HashMap;
import java.util.Map;

public enum LocationSharingNotificationType {
    /**
     * Manual notification of the recipient outside of the Location Sharing SDK.
     */
    Manual(0),

    /**
     * Email message.
     */
    Email(1),

    /**
     * Text message.
     */
    SMS(2),

    /**
     * Push notification.
     */
    Push(3);

    private static Map<Integer, LocationSharingNotificationType> map = new HashMap<>();

    static {
        for (LocationSharingNotificationType notificationType : LocationSharingNotificationType.values()) {
            map.put(notificationType.getValue(), notificationType);
        }
    }

    private final int value;

    LocationSharingNotificationType(int value) {
        this.value = value;
    }

    /**
     * Overloads the enum's built-in name-based valueOf: this one takes the numeric code, so 2
     * gives SMS and 3 gives Push.
     */
    public static LocationSharingNotificationType valueOf(int notificationTypeId) {
        return map.get(notificationTypeId);
    }

    public int getValue() {
        return value;
    }
}
