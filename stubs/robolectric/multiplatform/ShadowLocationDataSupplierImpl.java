/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): the location data supplier's
 * native side. It computes no position from beacon signals: a GPS fix it is fed becomes the current
 * position as it is (latitude, longitude, accuracy, time), active; a beacon of the content's mapped ones
 * (same UUID, major and minor) puts the current position at that beacon's place, any other is
 * ignored. Geofence events it is told go to the geofence manager; once content is held it hands the
 * Java side the content's geofences to monitor.
 */
package multiplatform;

import com.brabevel.core.bluetooth.models.RawBeaconData;
import com.brabevel.core.dataaccess.models.geofence.GeofenceServiceEvent;
import com.brabevel.core.dataaccess.models.geofence.LatLonRadius;
import com.brabevel.core.positioning.internal.LocationDataSupplierImpl;
import com.brabevel.core.util.CppSharedPtr;

import multiplatform.NativeCores.GeofenceData;
import multiplatform.NativeCores.LevelData;
import multiplatform.NativeCores.LocationData;
import multiplatform.NativeCores.LocationDataCore;
import multiplatform.NativeCores.MappedBeaconData;
import multiplatform.NativeCores.VenueData;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.brabevel.core.positioning.internal.LocationDataSupplierImpl", isInAndroidSdk = false)
public class ShadowLocationDataSupplierImpl {
    /** The state of a location just computed from what the supplier was fed (CalculatedLocation's 2). */
    private static final int ACTIVE = 2;

    /** The core hands the supplier the geofences it monitors: each one's id, centre and radius. */
    static void registerGeofences(LocationDataCore core) {
        List<GeofenceServiceEvent> geofences = new ArrayList<>();
        for (VenueData venue : core.geofences.content.venues) {
            for (GeofenceData geofence : venue.geofences) {
                geofences.add(new GeofenceServiceEvent((long) geofence.id,
                        new LatLonRadius(geofence.latitude, geofence.longitude, geofence.radius), 0, null));
            }
        }
        ((LocationDataSupplierImpl) core.supplier).registerGeofenceEventsToGoogle(geofences);
    }

    @Implementation
    protected CppSharedPtr createAndSetNativeLocationDataSupplier0(CppSharedPtr locationDataSupplierPtr,
            @ClassName("com.brabevel.core.positioning.internal.LocationDataSupplierImpl") Object javaLocationDataSupplier) {
        LocationDataCore core = NativeHeap.get(locationDataSupplierPtr);
        core.supplier = javaLocationDataSupplier;
        return NativeHeap.put(core);
    }

    @Implementation
    protected void feedGpsData0(CppSharedPtr locationDataSupplierPtr, double latitude, double longitude, float accuracy, long timestamp) {
        LocationData data = new LocationData();
        data.latitude = latitude;
        data.longitude = longitude;
        data.accuracy = accuracy;
        data.timestamp = timestamp;
        data.state = ACTIVE;
        ShadowPositionManagerImpl.locate(NativeHeap.<LocationDataCore>get(locationDataSupplierPtr).positions, data);
    }

    @Implementation
    protected void feedBeaconData0(CppSharedPtr locationDataSupplierPtr, RawBeaconData beacon) {
        LocationDataCore core = NativeHeap.get(locationDataSupplierPtr);
        for (VenueData venue : core.geofences.content.venues) {
            for (MappedBeaconData mapped : venue.beacons) {
                if (mapped.uuid.equalsIgnoreCase(beacon.getUuid()) && mapped.major == beacon.getMajor()
                        && mapped.minor == beacon.getMinor()) {
                    // A beacon's x and y are pixels on its level's map; a position's run from 0 to 1 across it.
                    LevelData level = (LevelData) mapped.level;
                    LocationData data = new LocationData();
                    data.x = mapped.x / level.width;
                    data.y = mapped.y / level.height;
                    data.latitude = mapped.latitude;
                    data.longitude = mapped.longitude;
                    data.venue = mapped.venue;
                    data.facility = mapped.facility;
                    data.level = mapped.level;
                    data.timestamp = beacon.getTimestamp();
                    data.state = ACTIVE;
                    ShadowPositionManagerImpl.locate(core.positions, data);
                    return;
                }
            }
        }
    }

    @Implementation
    protected void advertiseGeofenceEvent0(CppSharedPtr locationDataSupplierPtr, GeofenceServiceEvent event) {
        LocationData point = new LocationData();
        point.latitude = event.getLatLonRadius().getLat();
        point.longitude = event.getLatLonRadius().getLon();
        ShadowGeofenceManagerImpl.advertised(NativeHeap.<LocationDataCore>get(locationDataSupplierPtr).geofences,
                event.getId(), point, event.getEventType() == 0);
    }
}
