/*
 * Location sharing for the app. It sets the app's external user id, starts and stops sharing
 * sessions, subscribes to and unsubscribes from peers, and asks for locations, assets and
 * subscribers. Every query answers through a callback instead of a return value. Its Listener adds
 * nothing to PTRListener.
 */
package com.brabevel.core.management;

import com.brabevel.core.locationsharing.interfaces.cppLocationSharingCallbacks.GetAssetsCallback;
import com.brabevel.core.locationsharing.interfaces.cppLocationSharingCallbacks.GetLocationsCallback;
import com.brabevel.core.locationsharing.interfaces.cppLocationSharingCallbacks.GetSubscribersCallback;
import com.brabevel.core.locationsharing.interfaces.cppLocationSharingCallbacks.SessionSharingCallback;
import com.brabevel.core.locationsharing.models.LocationSharingDirection;
import com.brabevel.core.locationsharing.models.LocationSharingNotificationType;
import com.brabevel.core.locationsharing.models.LocationSharingPeerType;
import com.brabevel.core.management.interfaces.Advertiser;

import java.util.List;

/**
 * Shares the user's location with peers and fetches the peers' locations.
 */
public interface LocationSharingManager extends Advertiser<LocationSharingManager.Listener> {
    void setExternalUserId(String externalUserId);

    /**
     * Besides the id and the expiry, a session takes a callback the service can ask for a new
     * session id, the notification type, the direction of sharing and the list of recipients.
     */
    void startSharingSession(String sessionId, long expiryTimestamp, SessionSharingCallback onAskForNewSessionId,
                             LocationSharingNotificationType notificationAttachment,
                             LocationSharingDirection locationSharingDirection, List<String> recipients);

    void stopSharingSession(String sessionId);

    /**
     * Subscribing names the filter by an external id while unsubscribing takes the issued one,
     * like the two ids an IdentifierPair holds.
     */
    void subscribe(String externalFilterId, String sessionId, LocationSharingPeerType peerType);

    void unsubscribe(String issuedFilterId, LocationSharingPeerType peerType);

    /**
     * Results arrive later through the callback, which is why no value is returned.
     */
    void getLocations(LocationSharingPeerType peerType, long serverTimestamp, GetLocationsCallback callback);

    void getAssets(GetAssetsCallback callback, long serverTimestamp);

    void getAssetLocations(String assetId, long serverTimestamp, GetLocationsCallback callback);

    void getSubscribers(GetSubscribersCallback callback);

    interface Listener extends PTRListener {
    }
}
