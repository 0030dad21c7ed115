/*
 * Forwards data-loading requests to a native data manager reached through nativePtr, once the
 * multiplatform library is loaded. Venues are passed to native code as their internal identifier,
 * and facility and level ids pass through unchanged. Progress and results do not come back through
 * return values: they reach the DataManager.Listener instances registered through
 * addNativeListener.
 */
package com.brabevel.core.management;

import com.brabevel.NativeListenerAdvertiser;
import com.brabevel.core.management.models.Venue;
import com.brabevel.core.util.CppSharedPtr;

class DataManagerImpl extends NativeListenerAdvertiser<DataManager.Listener> implements DataManager {

    static {
        // This loads the library before any native method below can be called.
        System.loadLibrary("multiplatform");
    }

    @Override
    public CppSharedPtr addNativeListener(CppSharedPtr nativePtr, PTRListener listener) {
        // The cast throws ClassCastException for any listener that is not a DataManager.Listener.
        return addListener0(nativePtr, (DataManager.Listener) listener);
    }

    public DataManagerImpl(CppSharedPtr nativePtr) {
        super(nativePtr);
    }

    @Override
    public void loadDataForVenue(Venue venue) {
        // Passes force as true, so a call without the flag behaves like loadDataForVenue(venue,
        // true).
        loadDataForVenue(venue, true);
    }

    @Override
    public void loadDataForVenue(Venue venue, boolean force) {
        // A null venue throws NullPointerException here, before anything reaches native code.
        loadDataForVenue0(nativePtr, venue.getInternalIdentifier(), force);
    }

    @Override
    public boolean isRunning() {
        return isRunning0(nativePtr);
    }

    @Override
    public void prioritizeMap(int facilityInternalId, int levelInternalId) {
        // Both ids pass through unchanged. The interface names the first one facilityId, and this
        // class names it facilityInternalId.
        prioritizeMap0(nativePtr, facilityInternalId, levelInternalId);
    }

    @Override
    public boolean isLoadingMapForLevel(int facilityInternalId, int levelInternalId, int mapType) {
        return isLoadingMapForLevel0(nativePtr, facilityInternalId, levelInternalId, mapType);
    }

    @Override
    public void waitUntilDone() {
        waitUntilDone0(nativePtr);
    }

    @Override
    public void handleMapViewLevelChange(Integer levelRefId) {
    }

    @Override
    public boolean isVenueContentReady(Venue venue, boolean isBaseOnly) {
        // As with loading, a null venue throws NullPointerException at getInternalIdentifier.
        return isContentForVenueReady0(nativePtr, venue.getInternalIdentifier());
    }


    // *****Native methods declarations*****

    private native boolean isContentForVenueReady0(CppSharedPtr nativePtr, int venueInternalId);
    private native boolean isLoadingMapForLevel0(CppSharedPtr nativePtr, int facilityInternalId, int levelInternalId, int mapType);
    private native boolean isRunning0(CppSharedPtr nativePtr);
    private native void loadDataForVenue0(CppSharedPtr nativePtr, int venueInternalId, boolean force);
    private native void prioritizeMap0(CppSharedPtr nativePtr, int facilityInternalId, int levelInternalId);
    private native void waitUntilDone0(CppSharedPtr nativePtr);

    protected native CppSharedPtr addListener0(CppSharedPtr nativePtr, Listener listener);
    @Override
    public native void removeListener0(CppSharedPtr nativePtr, CppSharedPtr listenerPtr);
}
