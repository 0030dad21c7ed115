/*
 * Java facade over a native positioning manager. Every query and the external-location feed
 * forward the shared native pointer to a native method and return its result unchanged. Listener
 * registration goes through addNativeListener, which requires a PositionManager.Listener.
 */
package com.brabevel.core.management.internal;

import com.brabevel.NativeListenerAdvertiser;
import com.brabevel.core.management.PTRListener;
import com.brabevel.core.management.PositionManager;
import com.brabevel.core.positioning.model.CalculatedLocation;
import com.brabevel.core.positioning.model.PositioningTypes;
import com.brabevel.core.util.CppSharedPtr;

public class PositionManagerImpl extends NativeListenerAdvertiser<PositionManager.Listener> implements PositionManager {
    static {
        // Loads the native library at class initialization, before any native method below can be
        // called.
        System.loadLibrary("multiplatform");
    }

    // NATIVE METHODS

    private native CalculatedLocation getCurrentLocation0(CppSharedPtr nativePtr);
    private native CalculatedLocation getLastValidLocation0(CppSharedPtr nativePtr);
    private native PositioningTypes.PositioningServiceState getServiceState0(CppSharedPtr nativePtr);
    private native void feedExternalCalculatedLocation0(CppSharedPtr nativePtr, CalculatedLocation calculatedLocation);

    protected native CppSharedPtr addListener0(CppSharedPtr nativePtr, Listener listener);
    @Override
    public native void removeListener0(CppSharedPtr nativePtr, CppSharedPtr listenerPtr);

    @Override
    public CppSharedPtr addNativeListener(CppSharedPtr nativePtr, PTRListener listener) {
        // A PTRListener that is not a PositionManager.Listener fails this cast with
        // ClassCastException.
        return addListener0(nativePtr, (PositionManager.Listener) listener);
    }

    // CONSTRUCTORS

    public PositionManagerImpl(CppSharedPtr nativePtr) {
        super(nativePtr);
    }

    @Override
    public CalculatedLocation getCurrentCalculatedLocation() {
        return getCurrentLocation0(this.nativePtr);
    }

    @Override
    public CalculatedLocation getLastValidCalculatedLocation() {
        return getLastValidLocation0(this.nativePtr);
    }

    @Override
    public PositioningTypes.PositioningServiceState getState() {
        return getServiceState0(this.nativePtr);
    }

    public void feedExternalLocation(CalculatedLocation calculatedLocation) {
        // Hands a location calculated outside this class to the native side; nothing is returned.
        feedExternalCalculatedLocation0(this.nativePtr, calculatedLocation);
    }
}
