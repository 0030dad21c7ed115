/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): the geofence manager; no geofences are loaded, so it only holds its listeners
 * and has no geofences or trigger POIs to list.
 */
package multiplatform;

import com.brabevel.core.util.CppSharedPtr;
import multiplatform.NativeCores.ListenerCore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(className = "com.brabevel.core.management.internal.GeofenceManagerImpl", isInAndroidSdk = false)
public class ShadowGeofenceManagerImpl {
    @Implementation
    protected CppSharedPtr addListener0(CppSharedPtr nativePtr, com.brabevel.core.management.GeofenceManager.Listener listener) {
        return NativeHeap.<ListenerCore>get(nativePtr).listeners.add(listener);
    }

    @Implementation
    protected void removeListener0(CppSharedPtr nativePtr, CppSharedPtr listenerPtr) {
        NativeHeap.<ListenerCore>get(nativePtr).listeners.remove(listenerPtr);
    }

    @Implementation
    protected List<Object> getAllGlobalGeofences0(CppSharedPtr nativePtr) {
        return new ArrayList<>();
    }

    @Implementation
    protected List<Object> getTriggerPois0(CppSharedPtr nativePtr, CppSharedPtr venue) {
        return new ArrayList<>();
    }
}
