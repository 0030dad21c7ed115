/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): the geofence manager. It holds
 * its listeners, lists the loaded content's geofences (all of them, as global ones) and a venue's
 * trigger POIs, and follows the position core (PositionCore.hooks): it keeps which facility,
 * geofences and trigger POIs the current location is inside (GeofenceCore.inside) and, for each
 * location taken and each geofence event the location data supplier advertises, tells the
 * listeners of each one entered or left: a geofence as a GeofenceEvent of type 0 (enter) or 1
 * (exit), the types the Java side gives a geofence's enter and exit; a facility and a trigger POI
 * through the listener's own enter / exit calls. A geofence holds what lies within its radius of
 * its centre (ShadowGeofence). A trigger POI's place is the plainest one, the circle of 5 m around
 * the POI: the Java side hands a trigger POI's enter or exit over as a point (the centre of its
 * region) and its debug dialog's made-up fixes are 5 m accurate. The current venue and facility
 * are those of the current position.
 */
package multiplatform;

import com.brabevel.core.dataaccess.models.geofence.Geofence;
import com.brabevel.core.dataaccess.models.geofence.GeofenceEvent;
import com.brabevel.core.dataaccess.models.poi.Poi;
import com.brabevel.core.management.GeofenceManager;
import com.brabevel.core.management.models.Facility;
import com.brabevel.core.util.CppSharedPtr;
import multiplatform.NativeCores.FacilityData;
import multiplatform.NativeCores.GeofenceCore;
import multiplatform.NativeCores.GeofenceData;
import multiplatform.NativeCores.GeofenceEventData;
import multiplatform.NativeCores.LocationData;
import multiplatform.NativeCores.PoiData;
import multiplatform.NativeCores.VenueData;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

@Implements(className = "com.brabevel.core.management.internal.GeofenceManagerImpl", isInAndroidSdk = false)
public class ShadowGeofenceManagerImpl {
    static final float TRIGGER_RADIUS = 5;

    private static GeofenceCore core(CppSharedPtr nativePtr) {
        return NativeHeap.get(nativePtr);
    }

    /**
     * The location is taken: the listeners hear of the facility left and the one entered (when it
     * differs from the last location's), then of each geofence and trigger POI entered or left.
     */
    static void moved(GeofenceCore core, LocationData location) {
        for (Object place : core.inside) {
            if (place instanceof FacilityData && place != location.facility) {
                tell(core, place, false);
            }
        }
        if (location.facility != null) {
            tell(core, location.facility, true);
        }
        for (VenueData venue : core.content.venues) {
            for (GeofenceData geofence : venue.geofences) {
                tell(core, geofence, ShadowGeofence.contains(geofence, location.latitude, location.longitude));
            }
            for (PoiData poi : venue.triggerPois) {
                tell(core, poi, StraightPaths.distance(poi, location) <= TRIGGER_RADIUS);
            }
        }
    }

    /**
     * A geofence event the location data supplier advertises: the geofence of that id or, with no
     * id, each trigger POI whose place holds the point, entered or left.
     */
    static void advertised(GeofenceCore core, Long id, LocationData point, boolean enter) {
        for (VenueData venue : core.content.venues) {
            for (GeofenceData geofence : venue.geofences) {
                if (id != null && id == geofence.id) {
                    tell(core, geofence, enter);
                }
            }
            for (PoiData poi : venue.triggerPois) {
                if (id == null && StraightPaths.distance(poi, point) <= TRIGGER_RADIUS) {
                    tell(core, poi, enter);
                }
            }
        }
    }

    /** The listeners hear of the place entered or left when its inside changed; the core keeps the new one. */
    private static void tell(GeofenceCore core, Object place, boolean inside) {
        if (inside ? !core.inside.add(place) : !core.inside.remove(place)) {
            return;
        }
        Consumer<GeofenceManager.Listener> call;
        if (place instanceof GeofenceData) {
            GeofenceEvent event = ReflectionHelpers.callConstructor(GeofenceEvent.class, ClassParameter.from(
                    CppSharedPtr.class, NativeHeap.put(new GeofenceEventData((GeofenceData) place, inside ? 0 : 1))));
            call = listener -> listener.onGeofenceManagerGeofenceTriggered(event);
        } else if (place instanceof PoiData) {
            Poi trigger = new Poi(NativeHeap.put(place));
            call = inside ? listener -> listener.onGeofenceManagerEnterTriggerPoi(trigger)
                    : listener -> listener.onGeofenceManagerExitTriggerPoi(trigger);
        } else {
            Facility facility = new Facility(NativeHeap.put(place));
            call = inside ? listener -> listener.onGeofenceManagerEnterFacility(facility)
                    : listener -> listener.onGeofenceManagerExitFacility(facility);
        }
        core.listeners.notifyEach(listener -> call.accept((GeofenceManager.Listener) listener));
    }

    @Implementation
    protected CppSharedPtr getCurrentVenue0(CppSharedPtr nativePtr) {
        LocationData current = core(nativePtr).positions.current;
        return current == null ? null : NativeHeap.put(current.venue);
    }

    @Implementation
    protected CppSharedPtr getCurrentFacility0(CppSharedPtr nativePtr) {
        LocationData current = core(nativePtr).positions.current;
        return current == null ? null : NativeHeap.put(current.facility);
    }

    @Implementation
    protected List<Geofence> getInsideGeofences0(CppSharedPtr nativePtr) {
        List<Geofence> geofences = new ArrayList<>();
        for (Object place : core(nativePtr).inside) {
            if (place instanceof GeofenceData) {
                geofences.add(new Geofence(NativeHeap.put(place)));
            }
        }
        return geofences;
    }

    @Implementation
    protected List<Geofence> getAllGlobalGeofences0(CppSharedPtr nativePtr) {
        List<Geofence> geofences = new ArrayList<>();
        for (VenueData venue : core(nativePtr).content.venues) {
            for (GeofenceData geofence : venue.geofences) {
                geofences.add(new Geofence(NativeHeap.put(geofence)));
            }
        }
        return geofences;
    }

    /** A venue pointer the core did not hand out has no trigger POIs. */
    @Implementation
    protected List<Poi> getTriggerPois0(CppSharedPtr nativePtr, CppSharedPtr venue) {
        List<Poi> pois = new ArrayList<>();
        Object data = NativeHeap.get(venue);
        if (data instanceof VenueData) {
            for (PoiData poi : ((VenueData) data).triggerPois) {
                pois.add(new Poi(NativeHeap.put(poi)));
            }
        }
        return pois;
    }

    @Implementation
    protected CppSharedPtr addListener0(CppSharedPtr nativePtr, GeofenceManager.Listener listener) {
        return core(nativePtr).listeners.add(listener);
    }

    @Implementation
    protected void removeListener0(CppSharedPtr nativePtr, CppSharedPtr listenerPtr) {
        core(nativePtr).listeners.remove(listenerPtr);
    }
}
