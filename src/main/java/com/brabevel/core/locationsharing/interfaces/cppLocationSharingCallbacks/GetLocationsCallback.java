/*
 * One-method callback shared by getLocations and getAssetLocations, which deliver their location
 * reports as a list instead of returning them.
 */
package com.brabevel.core.locationsharing.interfaces.cppLocationSharingCallbacks;

import com.brabevel.core.locationsharing.models.OnlineLocation;

import java.util.List;

/**
 * Receives the location reports asked for with getLocations or getAssetLocations.
 */
public interface GetLocationsCallback {
    void onLocationsReceived(List<OnlineLocation> locations);
}
