/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): a geofence hands back the
 * content it was loaded with (NativeCores.GeofenceData), a circle; a point is inside it when its
 * distance to the centre is at most the radius.
 */
package multiplatform;

import com.brabevel.core.dataaccess.models.geofence.Geofence;
import com.brabevel.core.dataaccess.models.geofence.LatLon;
import com.brabevel.core.dataaccess.models.geofence.LatLonRadius;
import com.brabevel.core.util.CppSharedPtr;
import multiplatform.NativeCores.GeofenceData;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Geofence.class, isInAndroidSdk = false)
public class ShadowGeofence {
    private static GeofenceData geofence(CppSharedPtr ptr) {
        return NativeHeap.get(ptr);
    }

    static boolean contains(GeofenceData geofence, double latitude, double longitude) {
        float[] distance = new float[1];
        android.location.Location.distanceBetween(geofence.latitude, geofence.longitude, latitude, longitude, distance);
        return distance[0] <= geofence.radius;
    }

    @Implementation
    protected int getId0(CppSharedPtr nativeRef) {
        return geofence(nativeRef).id;
    }

    @Implementation
    protected String getName0(CppSharedPtr nativeRef) {
        return geofence(nativeRef).name;
    }

    @Implementation
    protected LatLonRadius getEnclosingCircle0(CppSharedPtr nativeRef) {
        GeofenceData geofence = geofence(nativeRef);
        return new LatLonRadius(geofence.latitude, geofence.longitude, geofence.radius);
    }

    @Implementation
    protected boolean isInside0(CppSharedPtr nativeRef, LatLon latLng) {
        return contains(geofence(nativeRef), latLng.getLatitude(), latLng.getLongitude());
    }
}
