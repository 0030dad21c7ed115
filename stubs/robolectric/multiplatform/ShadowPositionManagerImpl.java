/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): the position manager. It
 * calculates nothing: a location fed to it becomes the current one and goes to the listeners
 * (with a level change when the level differs, and the service state turning OK on the first),
 * then to the other cores that follow it (PositionCore.hooks: the geofence manager).
 */
package multiplatform;

import com.brabevel.core.management.PositionManager;
import com.brabevel.core.management.internal.PositionManagerImpl;
import com.brabevel.core.management.models.Level;
import com.brabevel.core.positioning.model.CalculatedLocation;
import com.brabevel.core.positioning.model.PositioningTypes.PositioningServiceState;
import com.brabevel.core.util.CppSharedPtr;
import multiplatform.NativeCores.LocationData;
import multiplatform.NativeCores.PositionCore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(value = PositionManagerImpl.class, isInAndroidSdk = false)
public class ShadowPositionManagerImpl {
    static CalculatedLocation calculatedLocation(LocationData data) {
        if (data == null) {
            return null;
        }
        return ReflectionHelpers.callConstructor(CalculatedLocation.class,
                ClassParameter.from(CppSharedPtr.class, NativeHeap.put(data)));
    }

    @Implementation
    protected CalculatedLocation getCurrentLocation0(CppSharedPtr nativePtr) {
        return calculatedLocation(NativeHeap.<PositionCore>get(nativePtr).current);
    }

    @Implementation
    protected CalculatedLocation getLastValidLocation0(CppSharedPtr nativePtr) {
        return calculatedLocation(NativeHeap.<PositionCore>get(nativePtr).lastValid);
    }

    @Implementation
    protected PositioningServiceState getServiceState0(CppSharedPtr nativePtr) {
        return NativeHeap.<PositionCore>get(nativePtr).located
                ? PositioningServiceState.PositioningServiceOK
                : PositioningServiceState.PositioningServiceNotStarted;
    }

    @Implementation
    protected void feedExternalCalculatedLocation0(CppSharedPtr nativePtr, CalculatedLocation calculatedLocation) {
        locate(NativeHeap.get(nativePtr), NativeHeap.get(calculatedLocation.cppPtr));
    }

    /** The location becomes the current one, and the listeners, then the hooks, hear of it. */
    static void locate(PositionCore core, LocationData data) {
        LocationData previous = core.current;
        core.current = data;
        if (ShadowLocation.isValid(data)) {
            core.lastValid = data;
        }
        if (!core.located) {
            core.located = true;
            core.listeners.notifyEach(listener -> ((PositionManager.Listener) listener)
                    .onPositionManagerPositioningServiceStateChangedTo(PositioningServiceState.PositioningServiceOK));
        }
        if (data.level != null && (previous == null || previous.level != data.level)) {
            Level level = new Level(NativeHeap.put(data.level));
            core.listeners.notifyEach(listener -> ((PositionManager.Listener) listener)
                    .onPositionManagerDetectedPositionLevelChange(level));
        }
        core.listeners.notifyEach(listener -> ((PositionManager.Listener) listener)
                .onPositionManagerCalculatedLocation(calculatedLocation(data)));
        core.hooks.forEach(hook -> hook.accept(data));
    }

    @Implementation
    protected CppSharedPtr addListener0(CppSharedPtr nativePtr, PositionManager.Listener listener) {
        return NativeHeap.<PositionCore>get(nativePtr).listeners.add(listener);
    }

    @Implementation
    protected void removeListener0(CppSharedPtr nativePtr, CppSharedPtr listenerPtr) {
        NativeHeap.<PositionCore>get(nativePtr).listeners.remove(listenerPtr);
    }
}
