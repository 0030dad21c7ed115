/*
 * Forwards location-sharing operations to a native manager reached through nativePtr: setting the
 * external user id, starting and stopping sessions, subscribing and unsubscribing, and fetching
 * peer locations, assets, asset locations and subscribers. The fetch methods return void; their
 * results reach the caller only through the callback object passed in. The enum arguments are
 * handed to native code as Java enum objects, not as their integer codes. Listener registration
 * works as in the other managers, through addNativeListener.
 */
package com.brabevel.core.management;

import com.brabevel.NativeListenerAdvertiser;
import com.brabevel.core.locationsharing.interfaces.cppLocationSharingCallbacks.GetAssetsCallback;
import com.brabevel.core.locationsharing.interfaces.cppLocationSharingCallbacks.GetLocationsCallback;
import com.brabevel.core.locationsharing.interfaces.cppLocationSharingCallbacks.GetSubscribersCallback;
import com.brabevel.core.locationsharing.interfaces.cppLocationSharingCallbacks.SessionSharingCallback;
import com.brabevel.core.locationsharing.models.LocationSharingDirection;
import com.brabevel.core.locationsharing.models.LocationSharingNotificationType;
import com.brabevel.core.locationsharing.models.LocationSharingPeerType;
import com.brabevel.core.util.CppSharedPtr;

import java.util.List;

class LocationSharingManagerImpl extends NativeListenerAdvertiser<LocationSharingManager.Listener> implements LocationSharingManager {
    static {
        // This runs once per class load, so the native methods resolve before any instance is
        // created.
        System.loadLibrary("multiplatform");
    }

    @Override
    public CppSharedPtr addNativeListener(CppSharedPtr nativePtr, PTRListener listener) {
        // The cast throws ClassCastException for any PTRListener that is not a
        // LocationSharingManager.Listener.
        return addListener0(nativePtr, (LocationSharingManager.Listener) listener);
    }

    // *****C'tor*****

    public LocationSharingManagerImpl(CppSharedPtr nativePtr) {
        super(nativePtr);
    }

    // *****Interface*****

    @Override
    public void setExternalUserId(String externalUserId) {
        // Nothing is checked here, so a null id reaches native code unchanged.
        setExternalUserId0(nativePtr, externalUserId);
    }

    @Override
    public void startSharingSession(
            String sessionId,
            long expiryTimestamp,
            SessionSharingCallback onAskForNewSessionId,
            LocationSharingNotificationType notificationAttachment,
            LocationSharingDirection locationSharingDirection,
            List<String> recipients
    ) {
        // Arguments keep their order. The callback, both enums and the recipients list are handed
        // over as Java objects, with no null check or conversion on this side.
        startSharingSession0(nativePtr, sessionId, expiryTimestamp, onAskForNewSessionId,
                notificationAttachment, locationSharingDirection, recipients);
    }

    @Override
    public void stopSharingSession(String sessionId) {
        stopSharingSession0(nativePtr, sessionId);
    }

    @Override
    public void subscribe(String externalFilterId, String sessionId, LocationSharingPeerType peerType) {
        // The enum is passed as the constant itself, for example LocationSharingPeerType.Group,
        // not its code 1.
        subscribe0(nativePtr, externalFilterId, sessionId, peerType);
    }

    @Override
    public void unsubscribe(String issuedFilterId, LocationSharingPeerType peerType) {
        // This takes the issued filter id, not the external filter id given to subscribe, together
        // with a peer type.
        unsubscribe0(nativePtr, issuedFilterId, peerType);
    }

    @Override
    public void getLocations(LocationSharingPeerType peerType, long serverTimestamp, GetLocationsCallback callback) {
            // This returns as soon as the native call returns. The locations newer or older than
            // serverTimestamp are not returned here; they reach the caller only through callback.
            getLocations0(nativePtr, peerType, serverTimestamp, callback);
    }

    @Override
    public void getAssets(GetAssetsCallback callback, long serverTimestamp) {
        // Here the callback comes before the timestamp, the reverse of getLocations and
        // getAssetLocations. getAssets0 uses the same order.
        getAssets0(nativePtr, callback, serverTimestamp);
    }

    @Override
    public void getAssetLocations(String assetId, long serverTimestamp, GetLocationsCallback callback) {
        // This reuses GetLocationsCallback, so asset and peer locations reach the caller through
        // the same callback type.
        getAssetLocations0(nativePtr, assetId, serverTimestamp, callback);
    }

    @Override
    public void getSubscribers(GetSubscribersCallback callback) {
        // Results come back only through the callback, whose data is a token, subscriber
        // identifier pairs and an expiry time.
        getSubscribers0(nativePtr, callback);
    }

    // *****Native methods declarations*****

    private native void setExternalUserId0(CppSharedPtr nativePtr, String anExternalUserId);
    private native void startSharingSession0(CppSharedPtr nativePtr, String sessionId, long expiryTimestamp, SessionSharingCallback onAskForNewSessionId,
                                             LocationSharingNotificationType notificationAttachment, LocationSharingDirection locationSharingDirection,
                                             List<String> recipients);
    private native void stopSharingSession0(CppSharedPtr nativePtr, String sessionId);
    private native void subscribe0(CppSharedPtr nativePtr, String anExternalFilterId, String aUsername, LocationSharingPeerType aType);
    private native void unsubscribe0(CppSharedPtr nativePtr, String anIssuedFilterId, LocationSharingPeerType aType);
    private native void getLocations0(CppSharedPtr nativePtr, LocationSharingPeerType aPeerType, long aServerTimestamp, GetLocationsCallback aCallback);
    private native void getAssets0(CppSharedPtr nativePtr, GetAssetsCallback aCallback, long aTimestamp);
    private native void getAssetLocations0(CppSharedPtr nativePtr, String anAssetId, long aTimestamp, GetLocationsCallback aCallback);
    private native void getSubscribers0(CppSharedPtr nativePtr, GetSubscribersCallback aCallback);



    /**
     * Protected, unlike the private natives above. addNativeListener reaches it after casting the
     * listener.
     */
    protected native CppSharedPtr addListener0(CppSharedPtr nativePtr, Listener listener);
    @Override
    public native void removeListener0(CppSharedPtr nativePtr, CppSharedPtr listenerPtr);
}
