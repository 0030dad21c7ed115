package com.brabevel.core.locationsharing.models;

import java.util.List;

/**
 * Immutable holder for a subscription token, its subscribers and the token's expiry.
 */
public class LocationSharingSubscriberData {
    private final String token;
    private final List<IdentifierPair> subscribers;
    private final long expiryTimestamp;

    /**
     * The subscriber list is stored as given, so later changes by the caller show through.
     */
    public LocationSharingSubscriberData(String token, List<IdentifierPair> subscribers, long expiryTimestamp) {
        this.token = token;
        this.subscribers = subscribers;
        this.expiryTimestamp = expiryTimestamp;
    }

    /**
     * The subscription token.
     */
    public String getToken() {
        return token;
    }

    /**
     * A list of identifier pairs of the subscribers.
     */
    public List<IdentifierPair> getSubscribers() {
        return subscribers;
    }

    /**
     * Time at which this token will expire.
     */
    public long getExpiryTimestamp() {
        return expiryTimestamp;
    }
}
