/*
 * Holds one peer's location as an immutable record: the peer's identifier pair, user name,
 * location, orientation and server timestamp. The constructor assigns all five final fields, and
 * each getter returns its field unchanged. Nothing changes after construction, so one instance can
 * be passed between callers without further setup.
 */
package com.brabevel.core.locationsharing.models;

import com.brabevel.core.positioning.model.Location;

public class OnlineLocation {
    private final IdentifierPair identifierPair;
    private final String userName;
    private final Location location;
    private final double orientation;
    private final long serverTimestamp;

    /**
     * No argument is checked, so a null identifier pair, name or location is stored and later
     * returned as given.
     */
    public OnlineLocation(IdentifierPair identifierPair, String userName, Location location,
                          double orientation, long serverTimestamp) {
        this.identifierPair = identifierPair;
        this.userName = userName;
        this.location = location;
        this.orientation = orientation;
        this.serverTimestamp = serverTimestamp;
    }

    /** Contains peer's identifiers. */
    public IdentifierPair getIdentifierPair() { return identifierPair; }

    /** Peer name. */
    public String getUserName() { return userName; }

    /** Peer's location. */
    public Location getLocation() { return location; }

    /** Peer's orientation. */
    public double getOrientation() { return orientation; }

    /** Server timestamp of the location. */
    public long getServerTimestamp() { return serverTimestamp; }
}
