/*
 * Checks a location sharing session from start to unsubscribe. A location is fed first, a session
 * is started and subscribed to as a group, and the subscriber and location queries are then
 * checked before and after unsubscribing.
 */
package com.brabevel.core.management

import com.brabevel.core.locationsharing.models.LocationSharingDirection
import com.brabevel.core.locationsharing.models.LocationSharingNotificationType
import com.brabevel.core.locationsharing.models.LocationSharingPeerType
import com.brabevel.core.locationsharing.models.LocationSharingSubscriberData
import com.brabevel.core.locationsharing.models.OnlineLocation
import com.brabevel.core.management.internal.PositionManagerImpl
import com.brabevel.core.positioning.model.CalculatedLocation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocationSharingManagerTest {

    @After
    fun forgetInstance() {
        forgetPointr()
    }

    @Test
    fun subscribedSessionAnswersItsSubscriberAndTheFedPositionUntilUnsubscribed() {
        val pointr = runningPointr()
        (pointr.positionManager as PositionManagerImpl).feedExternalLocation(CalculatedLocation(0.5f, 0.5f, 51.5, -0.1))
        val sharing = pointr.locationSharingManager!!
        sharing.setExternalUserId("alice")
        // The token "session-1" and expiry 1_000L are what the subscriber data reports back; the
        // lambda's result is not checked by this test.
        sharing.startSharingSession("session-1", 1_000L, { "session-2" }, LocationSharingNotificationType.Manual,
            LocationSharingDirection.Share, listOf("bob"))
        sharing.subscribe("bob-filter", "session-1", LocationSharingPeerType.Group)

        val subscribers = mutableListOf<LocationSharingSubscriberData>()
        // Both callbacks must have filled their lists before the next lines read them.
        sharing.getSubscribers { subscribers.add(it) }
        val locations = mutableListOf<OnlineLocation>()
        sharing.getLocations(LocationSharingPeerType.All, 0L) { locations.addAll(it) }

        val data = subscribers.single()
        assertEquals("session-1" to 1_000L, data.token to data.expiryTimestamp)
        val subscriber = data.subscribers.single()
        assertEquals("bob-filter", subscriber.externalIdentifier)
        val location = locations.single()
        assertEquals("alice", location.userName)
        assertEquals(51.5 to -0.1, location.location.latitude to location.location.longitude)

        // Unsubscribes with the identifier the SDK issued, not with the external "bob-filter".
        sharing.unsubscribe(subscriber.issuedIdentifier, LocationSharingPeerType.Group)
        sharing.getLocations(LocationSharingPeerType.All, 0L) { locations.addAll(it) }

        // Still 1, because the second query added nothing and the earlier location is the only
        // entry.
        assertEquals(1, locations.size)
    }
}
