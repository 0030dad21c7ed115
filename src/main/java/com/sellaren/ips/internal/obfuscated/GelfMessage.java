/*
 * Mutable value object for one GELF log entry. Callers fill host, the message texts and the two
 * additional-field maps, and GelfWriter serializes it. The version and the creation timestamp are
 * fixed when the object is built.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.HashMap;
import java.util.Map;

/**
 * Object representation of the GELF message.
 */
public class GelfMessage {

    /**
     * Map of GELF additional strings
     */
    public final Map<String, String> additionalStrings;

    /**
     * Map of GELF additional numbers
     */
    public final Map<String, Number> additionalNumbers;

    /**
     * Version of the GELF that is in use.
     * (required) GELF spec version - "1.1".
     */
    public final String version = "1.1";

    /**
     * Timestamp where this message was created.
     * (required) the timestamp in seconds since UNIX epoch with optional decimal places for milliseconds.
     */
    public final double timestamp;

    /**
     * Host that sends this message.
     * (required) the name of the host, source or application that sent this message.
     */
    public String host;

    /**
     * The short message.
     */
    public String shortMessage;

    /**
     * The full message.
     */
    public String fullMessage;


    /**
     * Creates configured GELF message object
     */
    public GelfMessage() {

        // Both maps start empty and mutable. GelfWriter writes each entry with a "_" prefix, and
        // HashMap gives no fixed order for those entries.
        this.additionalStrings = new HashMap <String, String>();
        this.additionalNumbers = new HashMap <String, Number>();
        // The messages start as empty strings rather than null. host is left null until a caller
        // sets it.
        this.shortMessage = "";
        this.fullMessage = "";

        // Dividing milliseconds by 1000.0 gives seconds with a millisecond fraction; for example,
        // 1500 ms becomes 1.5.
        this.timestamp = System.currentTimeMillis() / 1000.0;
    }
}
