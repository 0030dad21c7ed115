/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): the app state and battery
 * values the Java side reports; listeners hear each change of the app state.
 */
package multiplatform;

import com.brabevel.core.management.AppStateManager;
import com.brabevel.core.util.CppSharedPtr;
import multiplatform.NativeCores.AppStateCore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Keeps the app state, battery level and charging status in the AppStateCore behind the pointer;
 * listeners hear only an app state change that differs from the stored one, as old then new, and
 * battery or charging updates reach no listener.
 */
@Implements(className = "com.brabevel.core.management.AppStateManagerImpl", isInAndroidSdk = false)
public class ShadowAppStateManagerImpl {
    @Implementation
    protected int getAppState0(CppSharedPtr nativePtr) {
        return NativeHeap.<AppStateCore>get(nativePtr).appState;
    }

    @Implementation
    protected void onAppStateChanged0(CppSharedPtr nativePtr, int appState) {
        AppStateCore core = NativeHeap.get(nativePtr);
        int oldState = core.appState;
        core.appState = appState;
        if (oldState != appState) {
            core.listeners.notifyEach(listener -> ((AppStateManager.Listener) listener)
                    .onAppStateManagerChangeState(oldState, appState));
        }
    }

    @Implementation
    protected void onBatteryLevelChanged0(CppSharedPtr nativePtr, float batteryLevel) {
        NativeHeap.<AppStateCore>get(nativePtr).batteryLevel = batteryLevel;
    }

    @Implementation
    protected void onChargingStatusChanged0(CppSharedPtr nativePtr, int chargingStatus) {
        NativeHeap.<AppStateCore>get(nativePtr).chargingStatus = chargingStatus;
    }

    @Implementation
    protected CppSharedPtr addListener0(CppSharedPtr nativePtr, AppStateManager.Listener listener) {
        return NativeHeap.<AppStateCore>get(nativePtr).listeners.add(listener);
    }

    @Implementation
    protected void removeListener0(CppSharedPtr nativePtr, CppSharedPtr listenerPtr) {
        NativeHeap.<AppStateCore>get(nativePtr).listeners.remove(listenerPtr);
    }
}
