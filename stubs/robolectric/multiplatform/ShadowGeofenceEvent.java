/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): a geofence event the geofence
 * manager made (NativeCores.GeofenceEventData) hands back its geofence and its type (0 enter,
 * 1 exit); the content gives events nothing more.
 */
package multiplatform;

import com.brabevel.core.dataaccess.models.geofence.GeofenceEvent;
import com.brabevel.core.util.CppSharedPtr;
import multiplatform.NativeCores.GeofenceEventData;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = GeofenceEvent.class, isInAndroidSdk = false)
public class ShadowGeofenceEvent {
    @Implementation
    protected CppSharedPtr getGeofence0(CppSharedPtr ptr) {
        return NativeHeap.put(NativeHeap.<GeofenceEventData>get(ptr).geofence);
    }

    @Implementation
    protected int getType0(CppSharedPtr ptr) {
        return NativeHeap.<GeofenceEventData>get(ptr).type;
    }
}
