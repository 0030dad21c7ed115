/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): the location sharing manager.
 * There is no sharing service: it keeps the external user id, the sharing sessions started (id,
 * expiry, the user id at the start) until stopped, and the subscriptions made (external filter id,
 * username, i.e. the session id, and peer type) until unsubscribed, issuing each a filter id of its
 * own (1, 2, ...). Every subscription is also an asset, named by its issued filter id. Callbacks
 * are answered at once on the calling thread: getSubscribers once per session, with its
 * subscriptions; getLocations / getAssetLocations with the position manager's current location for
 * each matching subscription whose session is started, when it is newer than the timestamp given.
 */
package multiplatform;

import com.brabevel.core.locationsharing.interfaces.cppLocationSharingCallbacks.GetAssetsCallback;
import com.brabevel.core.locationsharing.interfaces.cppLocationSharingCallbacks.GetLocationsCallback;
import com.brabevel.core.locationsharing.interfaces.cppLocationSharingCallbacks.GetSubscribersCallback;
import com.brabevel.core.locationsharing.interfaces.cppLocationSharingCallbacks.SessionSharingCallback;
import com.brabevel.core.locationsharing.models.IdentifierPair;
import com.brabevel.core.locationsharing.models.LocationSharingDirection;
import com.brabevel.core.locationsharing.models.LocationSharingNotificationType;
import com.brabevel.core.locationsharing.models.LocationSharingPeerType;
import com.brabevel.core.locationsharing.models.LocationSharingSubscriberData;
import com.brabevel.core.locationsharing.models.OnlineLocation;
import com.brabevel.core.management.LocationSharingManager;
import com.brabevel.core.util.CppSharedPtr;
import multiplatform.NativeCores.LocationData;
import multiplatform.NativeCores.LocationSharingCore;
import multiplatform.NativeCores.LocationSharingCore.SharingSession;
import multiplatform.NativeCores.LocationSharingCore.Subscription;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.brabevel.core.management.LocationSharingManagerImpl", isInAndroidSdk = false)
public class ShadowLocationSharingManagerImpl {
    private static LocationSharingCore core(CppSharedPtr ptr) {
        return NativeHeap.get(ptr);
    }

    private static IdentifierPair pair(Subscription subscription) {
        return new IdentifierPair(subscription.issuedFilterId, subscription.externalFilterId);
    }

    /** The current location of each chosen subscription's started session, if newer than the timestamp. */
    private static List<OnlineLocation> locations(LocationSharingCore core, Predicate<Subscription> chosen, long timestamp) {
        List<OnlineLocation> locations = new ArrayList<>();
        LocationData current = core.positions.current;
        if (current == null || current.timestamp <= timestamp) {
            return locations;
        }
        for (Subscription subscription : core.subscriptions) {
            for (SharingSession session : core.sessions) {
                if (chosen.test(subscription) && session.id.equals(subscription.username)) {
                    locations.add(new OnlineLocation(pair(subscription), session.externalUserId,
                            ShadowPositionManagerImpl.calculatedLocation(current), current.orientation, current.timestamp));
                }
            }
        }
        return locations;
    }

    @Implementation
    protected void setExternalUserId0(CppSharedPtr nativePtr, String anExternalUserId) {
        core(nativePtr).externalUserId = anExternalUserId;
    }

    /** A session without an id asks for one; starting an id again replaces its session. */
    @Implementation
    protected void startSharingSession0(CppSharedPtr nativePtr, String sessionId, long expiryTimestamp,
            SessionSharingCallback onAskForNewSessionId, LocationSharingNotificationType notificationAttachment,
            LocationSharingDirection locationSharingDirection, List<String> recipients) {
        LocationSharingCore core = core(nativePtr);
        String id = sessionId == null || sessionId.isEmpty() ? onAskForNewSessionId.onAskForNewSessionId() : sessionId;
        core.sessions.removeIf(session -> session.id.equals(id));
        core.sessions.add(new SharingSession(id, expiryTimestamp, core.externalUserId));
    }

    @Implementation
    protected void stopSharingSession0(CppSharedPtr nativePtr, String sessionId) {
        core(nativePtr).sessions.removeIf(session -> session.id.equals(sessionId));
    }

    @Implementation
    protected void subscribe0(CppSharedPtr nativePtr, String anExternalFilterId, String aUsername, LocationSharingPeerType aType) {
        LocationSharingCore core = core(nativePtr);
        String issuedFilterId = String.valueOf(core.nextFilterId.getAndIncrement());
        core.subscriptions.add(new Subscription(issuedFilterId, anExternalFilterId, aUsername, aType));
    }

    @Implementation
    protected void unsubscribe0(CppSharedPtr nativePtr, String anIssuedFilterId, LocationSharingPeerType aType) {
        core(nativePtr).subscriptions.removeIf(subscription ->
                subscription.issuedFilterId.equals(anIssuedFilterId) && subscription.peerType == aType);
    }

    /** All covers every peer type. */
    @Implementation
    protected void getLocations0(CppSharedPtr nativePtr, LocationSharingPeerType aPeerType, long aServerTimestamp,
            GetLocationsCallback aCallback) {
        aCallback.onLocationsReceived(locations(core(nativePtr), subscription ->
                aPeerType == LocationSharingPeerType.All || subscription.peerType == aPeerType, aServerTimestamp));
    }

    @Implementation
    protected void getAssets0(CppSharedPtr nativePtr, GetAssetsCallback aCallback, long aTimestamp) {
        List<IdentifierPair> assets = new ArrayList<>();
        for (Subscription subscription : core(nativePtr).subscriptions) {
            assets.add(pair(subscription));
        }
        aCallback.onAssetsReceived(assets);
    }

    @Implementation
    protected void getAssetLocations0(CppSharedPtr nativePtr, String anAssetId, long aTimestamp, GetLocationsCallback aCallback) {
        aCallback.onLocationsReceived(locations(core(nativePtr),
                subscription -> subscription.issuedFilterId.equals(anAssetId), aTimestamp));
    }

    @Implementation
    protected void getSubscribers0(CppSharedPtr nativePtr, GetSubscribersCallback aCallback) {
        LocationSharingCore core = core(nativePtr);
        for (SharingSession session : core.sessions) {
            List<IdentifierPair> subscribers = new ArrayList<>();
            for (Subscription subscription : core.subscriptions) {
                if (session.id.equals(subscription.username)) {
                    subscribers.add(pair(subscription));
                }
            }
            aCallback.onSubscribersReceived(new LocationSharingSubscriberData(session.id, subscribers, session.expiryTimestamp));
        }
    }

    @Implementation
    protected CppSharedPtr addListener0(CppSharedPtr nativePtr, LocationSharingManager.Listener listener) {
        return core(nativePtr).listeners.add(listener);
    }

    @Implementation
    protected void removeListener0(CppSharedPtr nativePtr, CppSharedPtr listenerPtr) {
        core(nativePtr).listeners.remove(listenerPtr);
    }
}
