/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): the venue and facility manager; no content is loaded, so it only holds its listeners.
 */
package multiplatform;

import com.brabevel.core.util.CppSharedPtr;
import multiplatform.NativeCores.ListenerCore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.brabevel.core.venue.VenueFacilityManagerImpl", isInAndroidSdk = false)
public class ShadowVenueFacilityManagerImpl {
    @Implementation
    protected CppSharedPtr addListener0(CppSharedPtr nativePtr, com.brabevel.core.venue.VenueFacilityManager.Listener listener) {
        return NativeHeap.<ListenerCore>get(nativePtr).listeners.add(listener);
    }

    @Implementation
    protected void removeListener0(CppSharedPtr nativePtr, CppSharedPtr listenerPtr) {
        NativeHeap.<ListenerCore>get(nativePtr).listeners.remove(listenerPtr);
    }
}
