/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): the feature states the Java
 * side reports (0 until reported), told to the listeners on each change.
 */
package multiplatform;

import com.brabevel.core.feature.FeatureAvailabilityCoordinator;
import com.brabevel.core.util.CppSharedPtr;
import multiplatform.NativeCores.FeatureCore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = FeatureAvailabilityCoordinator.class, isInAndroidSdk = false)
public class ShadowFeatureAvailabilityCoordinator {
    @Implementation
    protected int isFeatureAvailable0(CppSharedPtr nativeRef, int feature) {
        return NativeHeap.<FeatureCore>get(nativeRef).states.getOrDefault(feature, 0);
    }

    @Implementation
    protected void updateNativeFeatureStateChanged0(CppSharedPtr nativeRef, int feature, int state) {
        FeatureCore core = NativeHeap.get(nativeRef);
        Integer previous = core.states.put(feature, state);
        if (previous == null || previous != state) {
            core.listeners.notifyEach(listener -> ((FeatureAvailabilityCoordinator.Listener) listener)
                    .onFeatureAvailabilityCoordinatorFeatureStateChanged(feature, state));
        }
    }

    @Implementation
    protected CppSharedPtr addListener0(CppSharedPtr nativeRef, FeatureAvailabilityCoordinator.Listener listener) {
        return NativeHeap.<FeatureCore>get(nativeRef).listeners.add(listener);
    }

    @Implementation
    protected void removeListener0(CppSharedPtr nativeRef, CppSharedPtr listenerWrapper) {
        NativeHeap.<FeatureCore>get(nativeRef).listeners.remove(listenerWrapper);
    }
}
