/*
 * Errors passed to zone detection listeners, each carrying a numeric code and a message. toString
 * joins them as the code, a colon and a space, then the message, so FAILED_SERVER_COMMUNICATION
 * prints starting with "0: ".
 */
package com.sellaren.ips.internal.obfuscated;

public enum ZoneDetectionError {
    FAILED_SERVER_COMMUNICATION(0, "ZoneDetectionError: could not download any ZoneDetection Zones from server."),
    MISSING_INTERNET_CONNECTION(1, "ZoneDetectionError: no internet connection, check your device settings.");
    
    private final int code;
    private final String message;

    private ZoneDetectionError(int code2, String message2) {
        this.code = code2;
        this.message = message2;
    }

    @Override
    public String toString() {
        return this.code + ": " + this.message;
    }
}
