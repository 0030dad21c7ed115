/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): the geofence manager. It holds
 * its listeners, lists the loaded content's geofences (all of them, as global ones) and a venue's
 * trigger POIs, and follows the position core (PositionCore.hooks): it keeps which geofences and
 * trigger POIs the current location is inside (GeofenceCore.inside) and, for each location taken,
 * tells the listeners of each one entered or left: a geofence as a GeofenceEvent of type 0 (enter)
 * or 1 (exit), the types the Java side gives a geofence's enter and exit; a trigger POI through the
 * listener's own enter / exit calls. A geofence holds what lies within its radius of its centre
 * (ShadowGeofence). A trigger POI's place is the plainest one, the circle of 5 m around the POI: the
 * Java side hands a trigger POI's enter or exit over as a point (the centre of its region) and its
 * debug dialog's made-up fixes are 5 m accurate. The current venue and facility are those of the
 * current position.
 */
package multiplatform;

import com.brabevel.core.dataaccess.models.geofence.Geofence;
import com.brabevel.core.dataaccess.models.geofence.GeofenceEvent;
import com.brabevel.core.dataaccess.models.poi.Poi;
import com.brabevel.core.management.GeofenceManager;
import com.brabevel.core.util.CppSharedPtr;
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

@Implements(className = "com.brabevel.core.management.internal.GeofenceManagerImpl", isInAndroidSdk = false)
public class ShadowGeofenceManagerImpl {
    static final float TRIGGER_RADIUS = 5;

    private static GeofenceCore core(CppSharedPtr nativePtr) {
        return NativeHeap.get(nativePtr);
    }

    /** The location is taken: the listeners hear of each geofence and trigger POI it entered or left. */
    static void moved(GeofenceCore core, LocationData location) {
        for (VenueData venue : core.content.venues) {
            for (GeofenceData geofence : venue.geofences) {
                boolean inside = ShadowGeofence.contains(geofence, location.latitude, location.longitude);
                if (crossed(core, geofence, inside)) {
                    GeofenceEvent event = ReflectionHelpers.callConstructor(GeofenceEvent.class, ClassParameter.from(
                            CppSharedPtr.class, NativeHeap.put(new GeofenceEventData(geofence, inside ? 0 : 1))));
                    core.listeners.notifyEach(listener -> ((GeofenceManager.Listener) listener)
                            .onGeofenceManagerGeofenceTriggered(event));
                }
            }
            for (PoiData poi : venue.triggerPois) {
                boolean inside = StraightPaths.distance(poi, location) <= TRIGGER_RADIUS;
                if (crossed(core, poi, inside)) {
                    Poi trigger = new Poi(NativeHeap.put(poi));
                    core.listeners.notifyEach(listener -> {
                        if (inside) {
                            ((GeofenceManager.Listener) listener).onGeofenceManagerEnterTriggerPoi(trigger);
                        } else {
                            ((GeofenceManager.Listener) listener).onGeofenceManagerExitTriggerPoi(trigger);
                        }
                    });
                }
            }
        }
    }

    /** Whether the place's inside changed; the core keeps the new one. */
    private static boolean crossed(GeofenceCore core, Object place, boolean inside) {
        return inside ? core.inside.add(place) : core.inside.remove(place);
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
