/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): the POI manager. It holds its
 * listeners and answers from the loaded content, in the plainest form: a container (a list of
 * POIs) of the venue, facility or level, of the given types (none given: all); a search finds the
 * POIs whose name contains the text, ignoring case; "with name" finds the POIs of that name.
 */
package multiplatform;

import com.brabevel.core.util.CppSharedPtr;
import multiplatform.NativeCores.ContentCore;
import multiplatform.NativeCores.ListenerCore;
import multiplatform.NativeCores.PoiData;
import multiplatform.NativeCores.VenueData;

import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.brabevel.core.management.PoiManagerImpl", isInAndroidSdk = false)
public class ShadowPoiManagerImpl {
    private static Stream<PoiData> pois(CppSharedPtr nativePtr) {
        ContentCore content = NativeHeap.<ListenerCore>get(nativePtr).content;
        return content.venues.stream().flatMap(venue -> venue.pois.stream());
    }

    /** The POIs of the venue, facility or level the pointer stands for. */
    private static Stream<PoiData> poisOf(CppSharedPtr nativePtr, CppSharedPtr place) {
        Object data = NativeHeap.get(place);
        return pois(nativePtr).filter(poi -> poi.venue == data || poi.facility == data || poi.level == data);
    }

    private static Predicate<PoiData> ofTypes(List<String> types) {
        return poi -> types == null || types.isEmpty() || types.contains(poi.type);
    }

    private static Predicate<PoiData> nameContains(String text) {
        String lowerCase = text.toLowerCase(Locale.ROOT);
        return poi -> poi.name != null && poi.name.toLowerCase(Locale.ROOT).contains(lowerCase);
    }

    private static Predicate<PoiData> named(String name) {
        return poi -> poi.name != null && poi.name.equalsIgnoreCase(name);
    }

    private static CppSharedPtr container(Stream<PoiData> pois) {
        return NativeHeap.put(pois.collect(Collectors.toList()));
    }

    @Implementation
    protected boolean hasContentForVenue0(CppSharedPtr nativePtr, int venueId) {
        return pois(nativePtr).anyMatch(poi -> ((VenueData) poi.venue).id == venueId);
    }

    @Implementation
    protected CppSharedPtr searchPoisInVenue0(CppSharedPtr nativePtr, CppSharedPtr venue, String searchString, List<String> types) {
        return container(poisOf(nativePtr, venue).filter(ofTypes(types)).filter(nameContains(searchString)));
    }

    @Implementation
    protected CppSharedPtr searchPoisInFacility0(CppSharedPtr nativePtr, CppSharedPtr facility, String searchString, List<String> types) {
        return container(poisOf(nativePtr, facility).filter(ofTypes(types)).filter(nameContains(searchString)));
    }

    @Implementation
    protected CppSharedPtr getPoisForVenue0(CppSharedPtr nativePtr, CppSharedPtr venue, List<String> types) {
        return container(poisOf(nativePtr, venue).filter(ofTypes(types)));
    }

    @Implementation
    protected CppSharedPtr getPoisForFacility0(CppSharedPtr nativePtr, CppSharedPtr facility, List<String> types) {
        return container(poisOf(nativePtr, facility).filter(ofTypes(types)));
    }

    @Implementation
    protected CppSharedPtr getPoisForLevel0(CppSharedPtr nativePtr, CppSharedPtr level, List<String> types) {
        return container(poisOf(nativePtr, level).filter(ofTypes(types)));
    }

    @Implementation
    protected CppSharedPtr getPoisForVenueWithName0(CppSharedPtr nativePtr, CppSharedPtr venue, String name) {
        return container(poisOf(nativePtr, venue).filter(named(name)));
    }

    @Implementation
    protected CppSharedPtr getPoisForFacilityWithName0(CppSharedPtr nativePtr, CppSharedPtr facility, String name) {
        return container(poisOf(nativePtr, facility).filter(named(name)));
    }

    @Implementation
    protected CppSharedPtr getPoisForLevelWithName0(CppSharedPtr nativePtr, CppSharedPtr level, String name) {
        return container(poisOf(nativePtr, level).filter(named(name)));
    }

    @Implementation
    protected List<String> getAllPoiTypes0(CppSharedPtr nativePtr, CppSharedPtr venue) {
        return poisOf(nativePtr, venue).map(poi -> poi.type).distinct().collect(Collectors.toList());
    }

    @Implementation
    protected CppSharedPtr getPoiWithIdentifier0(CppSharedPtr nativePtr, CppSharedPtr venue, String searchString) {
        return NativeHeap.put(poisOf(nativePtr, venue).filter(poi -> searchString.equals(poi.id)).findFirst().orElse(null));
    }

    @Implementation
    protected CppSharedPtr addListener0(CppSharedPtr nativePtr, com.brabevel.core.management.PoiManager.Listener listener) {
        return NativeHeap.<ListenerCore>get(nativePtr).listeners.add(listener);
    }

    @Implementation
    protected void removeListener0(CppSharedPtr nativePtr, CppSharedPtr listenerPtr) {
        NativeHeap.<ListenerCore>get(nativePtr).listeners.remove(listenerPtr);
    }
}
