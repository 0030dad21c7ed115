/*
 * Tests of GpsGeofenceBroadcastReceiver that build the geofencing broadcast themselves and pass it
 * to onReceive. Each Geofence is marshalled through a Parcel into the transition and geofence_list
 * extras that location services use. The results are observed either through the receiver's static
 * listener registry or, for the venue case, through the geofence manager's listener. A one-count
 * latch and a captured event let each test wait with a timeout instead of assuming synchronous
 * delivery. The @After step unregisters both listeners before forgetting the instance, because the
 * static registry outlives each test.
 */
package com.brabevel.core.receiver

import android.Manifest
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import com.brabevel.core.dataaccess.models.geofence.GeofenceEvent
import com.brabevel.core.dataaccess.models.poi.Poi
import com.brabevel.core.management.GeofenceManager
import com.brabevel.core.management.Pointr
import com.brabevel.core.management.forgetPointr
import com.brabevel.core.management.loadSmallVenue
import com.brabevel.core.management.models.Facility
import com.brabevel.core.management.runningPointr
import com.google.android.gms.location.Geofence
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class GpsGeofenceBroadcastReceiverTest {

    private val heard = CountDownLatch(1)
    private var event: Pair<List<String>, Int>? = null
    /**
     * The listener stores the request ids and transition it is given, then opens the latch the
     * test waits on.
     */
    private val listener = GpsGeofenceBroadcastReceiver.GeofenceListener { ids, action ->
        event = ids to action
        heard.countDown()
    }

    @After
    fun forget() {
        // The registry is held on the class, not on an instance, so a listener left registered
        // would still be called in later tests.
        GpsGeofenceBroadcastReceiver.removeListener(listener)
        // The location data supplier listens once the core hands it geofences to monitor.
        GpsGeofenceBroadcastReceiver.removeListener(Pointr.getPointr()!!.c as GpsGeofenceBroadcastReceiver.GeofenceListener)
        forgetPointr()
    }

    /** The broadcast the location services send when the device crosses the given geofences. */
    private fun geofencingBroadcast(transition: Int, vararg requestIds: String): Intent {
        // Every geofence uses the same circle, expiry and loitering delay. Only the request id and
        // transition type vary between tests.
        val geofences = ArrayList<ByteArray>()
        for (id in requestIds) {
            val geofence = Geofence.Builder()
                .setRequestId(id)
                .setCircularRegion(51.5, -0.1, 50f)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(transition)
                .setLoiteringDelay(1000)
                .build()
            // Each geofence is written into a Parcel and marshalled to a byte array. The parcel is
            // recycled after marshall has copied its contents out.
            val parcel = Parcel.obtain()
            (geofence as Parcelable).writeToParcel(parcel, 0)
            geofences.add(parcel.marshall())
            parcel.recycle()
        }
        // Both extras are keyed by the names location services use for the transition and the list
        // of marshalled geofences.
        return Intent()
            .putExtra("com.google.android.location.intent.extra.transition", transition)
            .putExtra("com.google.android.location.intent.extra.geofence_list", geofences)
    }

    @Test
    fun crossedGeofencesReachTheListenersWithTheirTransition() {
        runningPointr()
        GpsGeofenceBroadcastReceiver.addListener(listener)

        GpsGeofenceBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(),
            geofencingBroadcast(Geofence.GEOFENCE_TRANSITION_EXIT, "17", "42"))

        assertTrue(heard.await(5, TimeUnit.SECONDS))
        // Both request ids must arrive, in the order sent, together with the exit transition.
        assertEquals(listOf("17", "42") to Geofence.GEOFENCE_TRANSITION_EXIT, event)
    }

    @Test
    fun anEnterOfTheLobbysIdReachesTheGeofenceListenersThroughTheLocationDataSupplier() {
        // The fine location permission is granted before runningPointr(), so the instance starts
        // with it already available.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val pointr = runningPointr()
        loadSmallVenue(pointr)
        val entered = CountDownLatch(1)
        pointr.geofenceManager!!.addListener(object : GeofenceManager.Listener {
            override fun onGeofenceManagerGeofenceTriggered(geofenceEvent: GeofenceEvent) {
                // Only an event of type 0 for the geofence named Lobby opens the latch. Any other
                // event is ignored, so a wrong mapping times out instead of passing.
                if (geofenceEvent.type == 0 && geofenceEvent.geofence.name == "Lobby") entered.countDown()
            }

            override fun onGeofenceManagerEnterFacility(facility: Facility) {}
            override fun onGeofenceManagerExitFacility(facility: Facility) {}
            override fun onGeofenceManagerEnterTriggerPoi(poi: Poi) {}
            override fun onGeofenceManagerExitTriggerPoi(poi: Poi) {}
        })

        // Request id "1" is expected to match the venue's Lobby geofence. No listener is added to
        // the receiver here, so the event can only reach the geofence manager through the
        // instance's own registration.
        GpsGeofenceBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(),
            geofencingBroadcast(Geofence.GEOFENCE_TRANSITION_ENTER, "1"))

        assertTrue(entered.await(5, TimeUnit.SECONDS))
    }

    @Test
    fun dwellingIsNotPassedOn() {
        runningPointr()
        GpsGeofenceBroadcastReceiver.addListener(listener)

        GpsGeofenceBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(),
            geofencingBroadcast(Geofence.GEOFENCE_TRANSITION_DWELL, "17"))

        // A 300 ms wait that ends with the latch still closed means the dwell transition was never
        // passed to the listener.
        assertTrue(!heard.await(300, TimeUnit.MILLISECONDS))
    }
}
