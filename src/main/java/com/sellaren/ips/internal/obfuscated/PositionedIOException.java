/*
 * An IOException that can carry a location object and an extra detail string. getMessage builds
 * its text from the base message, then the detail, then a line holding the location's toString.
 * Subclasses can add text through getExtraDetail and data through getPayload, and toString
 * prefixes the class name.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

/**
 * Specialization of <code>java.io.IOException</code> that can carry a location.
 */
public class PositionedIOException extends IOException {

    /**
     * May be null. Every constructor that takes no location leaves it null, and getMessage then
     * adds no location line.
     */
    protected Action2 location;


    protected PositionedIOException(String message) {
        super(message);
    }


    protected PositionedIOException(String message, Action2 location) {
        this(message, location, null);
    }


    protected PositionedIOException(String message, Action2 location, Throwable cause) {
        super(message);


        // initCause is called only when there is a real cause, so a null cause leaves the cause
        // unset instead of fixing it as null.
        if (cause != null) {
            initCause(cause);
        }

        this.location = location;
    }


    protected PositionedIOException(String message, Throwable cause) {
        this(message, null, cause);
    }


    /**
     * Returns null in this class. A subclass can override it to attach data.
     */
    public Object getPayload() {
        return null;
    }


    public Action2 getLocation() {
        return location;
    }


    /**
     * Returns the message as passed to the constructor, without the detail and location that
     * getMessage adds.
     */
    public String getRawMessage() {
        return super.getMessage();
    }


    /**
     * A hook whose non-null return value is appended directly after the message, with no
     * separator.
     */
    protected String getExtraDetail() {
        return null;
    }


    @Override
    public String getMessage() {
        final String message = super.getMessage();

        final Action2 act = getLocation();
        final String extra = getExtraDetail();

        // For example, message "bad header" with a location whose toString is "L" gives "bad
        // header\n at L". A null message becomes "N/A".
        if ((act != null) || (extra != null)) {
            final StringBuilder sb = new StringBuilder(100);

            sb.append((message == null) ? "N/A" : message);

            if (extra != null) {
                sb.append(extra);
            }

            if (act != null) {
                sb.append('\n');
                sb.append(" at ");
                sb.append(act.toString());
            }

            return sb.toString();
        } else {
            return (message == null) ? "N/A" : message;
        }
    }


    @Override
    public String toString() {
        return getClass().getName() + ": " + getMessage();
    }
}
