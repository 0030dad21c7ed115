/*
 * One-method callback through which getAssets delivers its result, as a list of identifier pairs,
 * instead of returning it.
 */
package com.brabevel.core.locationsharing.interfaces.cppLocationSharingCallbacks;

import com.brabevel.core.locationsharing.models.IdentifierPair;

import java.util.List;

/**
 * Receives the assets asked for with getAssets.
 */
public interface GetAssetsCallback {
    void onAssetsReceived(List<IdentifierPair> assets);
}
