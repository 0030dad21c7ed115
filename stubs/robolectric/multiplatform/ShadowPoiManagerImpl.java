/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): the POI manager; no POIs are
 * loaded, so it holds its listeners and a search finds none (an empty container, as the core's
 * searches always answer one).
 */
package multiplatform;

import com.brabevel.core.util.CppSharedPtr;
import multiplatform.NativeCores.ListenerCore;

import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.brabevel.core.management.PoiManagerImpl", isInAndroidSdk = false)
public class ShadowPoiManagerImpl {
    @Implementation
    protected CppSharedPtr addListener0(CppSharedPtr nativePtr, com.brabevel.core.management.PoiManager.Listener listener) {
        return NativeHeap.<ListenerCore>get(nativePtr).listeners.add(listener);
    }

    @Implementation
    protected void removeListener0(CppSharedPtr nativePtr, CppSharedPtr listenerPtr) {
        NativeHeap.<ListenerCore>get(nativePtr).listeners.remove(listenerPtr);
    }

    @Implementation
    protected CppSharedPtr searchPoisInVenue0(CppSharedPtr nativePtr, CppSharedPtr venue, String searchString, List<String> types) {
        return NativeHeap.put(Collections.emptyList());
    }

    @Implementation
    protected CppSharedPtr searchPoisInFacility0(CppSharedPtr nativePtr, CppSharedPtr facility, String searchString, List<String> types) {
        return NativeHeap.put(Collections.emptyList());
    }
}
