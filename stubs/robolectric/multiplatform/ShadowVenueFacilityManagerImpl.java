/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): the venue and facility
 * manager; it holds its listeners and finds the venues and facilities of the loaded content and the
 * beacons mapped on a level.
 */
package multiplatform;

import com.brabevel.core.management.models.MappedBeacon;
import com.brabevel.core.util.CppSharedPtr;
import multiplatform.NativeCores.ContentCore;
import multiplatform.NativeCores.FacilityData;
import multiplatform.NativeCores.LevelData;
import multiplatform.NativeCores.ListenerCore;
import multiplatform.NativeCores.VenueData;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.brabevel.core.venue.VenueFacilityManagerImpl", isInAndroidSdk = false)
public class ShadowVenueFacilityManagerImpl {
    private static ContentCore content(CppSharedPtr nativePtr) {
        return NativeHeap.<ListenerCore>get(nativePtr).content;
    }

    private static CppSharedPtr venue(CppSharedPtr nativePtr, Predicate<VenueData> matches) {
        return NativeHeap.put(content(nativePtr).venues.stream().filter(matches).findFirst().orElse(null));
    }

    private static CppSharedPtr facility(CppSharedPtr nativePtr, Predicate<FacilityData> matches) {
        return NativeHeap.put(content(nativePtr).facilities().filter(matches).findFirst().orElse(null));
    }

    @Implementation
    protected CppSharedPtr getVenueFromInternalIdentifier0(CppSharedPtr nativePtr, int venueInternalIdentifier) {
        return NativeHeap.put(content(nativePtr).venue(venueInternalIdentifier));
    }

    @Implementation
    protected CppSharedPtr getVenueFromExternalIdentifier0(CppSharedPtr nativePtr, String venueExternalIdentifier) {
        return venue(nativePtr, venue -> venueExternalIdentifier.equals(venue.externalId));
    }

    @Implementation
    protected CppSharedPtr[] getVenues0(CppSharedPtr nativePtr) {
        return content(nativePtr).venues.stream().map(NativeHeap::put).toArray(CppSharedPtr[]::new);
    }

    @Implementation
    protected CppSharedPtr getFacilityFromInternalIdentifier0(CppSharedPtr nativePtr, int facilityInternalIdentifier) {
        return facility(nativePtr, facility -> facility.id == facilityInternalIdentifier);
    }

    @Implementation
    protected CppSharedPtr getFacilityFromExternalIdentifier0(CppSharedPtr nativePtr, String facilityExternalIdentifier) {
        return facility(nativePtr, facility -> facilityExternalIdentifier.equals(facility.externalId));
    }

    /** An identifier or index the content does not hold has no beacons. */
    @Implementation
    protected List<MappedBeacon> getMappedBeacons0(CppSharedPtr nativePtr, int venueInternalIdentifier,
            int facilityInternalIdentifier, int levelIndex) {
        return content(nativePtr).venues.stream().filter(venue -> venue.id == venueInternalIdentifier)
                .flatMap(venue -> venue.beacons.stream())
                .filter(beacon -> ((FacilityData) beacon.facility).id == facilityInternalIdentifier
                        && ((LevelData) beacon.level).index == levelIndex)
                .map(beacon -> new MappedBeacon(NativeHeap.put(beacon))).collect(Collectors.toList());
    }

    @Implementation
    protected CppSharedPtr addListener0(CppSharedPtr nativePtr, com.brabevel.core.venue.VenueFacilityManager.Listener listener) {
        return NativeHeap.<ListenerCore>get(nativePtr).listeners.add(listener);
    }

    @Implementation
    protected void removeListener0(CppSharedPtr nativePtr, CppSharedPtr listenerPtr) {
        NativeHeap.<ListenerCore>get(nativePtr).listeners.remove(listenerPtr);
    }
}
