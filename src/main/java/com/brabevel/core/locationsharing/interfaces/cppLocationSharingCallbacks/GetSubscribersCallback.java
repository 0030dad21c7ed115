/*
 * One-method callback through which getSubscribers delivers its subscriber data instead of
 * returning it.
 */
package com.brabevel.core.locationsharing.interfaces.cppLocationSharingCallbacks;

import com.brabevel.core.locationsharing.models.LocationSharingSubscriberData;

/**
 * Receives the subscribers asked for with getSubscribers.
 */
public interface GetSubscribersCallback {
    void onSubscribersReceived(LocationSharingSubscriberData subscriberData);
}
