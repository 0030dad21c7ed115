/*
 * Receives location-update broadcasts that carry a Play services LocationResult and hands their
 * list of locations to every listener registered through the companion. Each listener callback is
 * submitted to this receiver's cached thread pool, so callbacks run off the broadcast thread and
 * may overlap.
 */
package com.brabevel.core.receiver

import android.content.Context
import android.content.Intent
import android.location.Location
import com.google.android.gms.location.LocationResult
import com.brabevel.advertiseWith
import com.brabevel.core.nativecore.wrappers.Plog
import com.brabevel.core.util.PTRAdvertiserImpl
import java.util.concurrent.Executors

class GpsBroadcastReceiver : PointrBroadcastReceiver<GpsBroadcastReceiver.GpsListener>() {

    private val executor = Executors.newCachedThreadPool()

    override fun handleIntent(context: Context, intent: Intent) {
        if ("com.brabevel.core.receiver.GpsBroadcastReceiver.action.PROCESS_UPDATES" == intent.action) {
            Plog.v("Processing gps location updates")
            // extractResult yields null when the intent carries no result, and then nothing is
            // delivered.
            val result = LocationResult.extractResult(intent)
            if (result != null) {
                val locations = result.locations
                gpsAdvertiser.advertiseWith { listener ->
                    executor.submit(Runnable { listener.onLocationsUpdated(locations) })
                }
            }
        }
    }

    interface GpsListener : PointrBroadcastReceiver.Listener {
        fun onLocationsUpdated(locations: List<Location>)
    }

    companion object {

        /**
         * Shared by all receiver instances; listeners added here skip the base class's
         * register-on-first-listener path.
         */
        private val gpsAdvertiser = PTRAdvertiserImpl<GpsListener>()

        fun addListener(listener: GpsListener) {
            gpsAdvertiser.addListener(listener)
        }

        fun removeListener(listener: GpsListener) {
            gpsAdvertiser.removeListener(listener)
        }
    }

}
