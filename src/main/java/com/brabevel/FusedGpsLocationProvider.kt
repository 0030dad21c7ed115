/*
 * Requests location updates from the fused location provider and passes each delivered location to
 * registered GpsLocationListeners. startLocationUpdates checks permissions, builds a
 * LocationRequest from LocationRequestParams, registers with GpsBroadcastReceiver and then asks
 * for updates through a broadcast PendingIntent. The receiver calls onLocationsUpdated with
 * batches of locations. stopLocationUpdates undoes both registrations by rebuilding an equal
 * PendingIntent.
 */
package com.brabevel

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.brabevel.core.nativecore.wrappers.Plog
import com.brabevel.core.receiver.GpsBroadcastReceiver
import com.brabevel.core.util.PTRAdvertiserImpl

open class FusedGpsLocationProvider constructor(private val context: Context) :
  GpsBroadcastReceiver.GpsListener,
  PTRAdvertiserImpl<FusedGpsLocationProvider.GpsLocationListener>() {
  private val fusedLocationProviderClient: FusedLocationProviderClient =
    LocationServices.getFusedLocationProviderClient(context)

  /**
   * A new intent is built on every call. removeLocationUpdates can still match the earlier request
   * because the component, action and request code 0 are the same each time.
   */
  private fun createPendingIntent(): PendingIntent {
    val intent = Intent(context, GpsBroadcastReceiver::class.java) // it's broadcast not service
    intent.action = "com.brabevel.core.receiver.GpsBroadcastReceiver.action.PROCESS_UPDATES"

    val flag: Int = PendingIntent.FLAG_UPDATE_CURRENT
    return PendingIntent.getBroadcast(context, 0, intent, flag) // it's broadcast not service
  }

  open fun startLocationUpdates(params: LocationRequestParams) {
    if (!hasLocationPermissions(context)) {
      Plog.e("Location permission is not persent. Won't start to listen to gps updates!")
      return
    }

    // Seconds are turned into milliseconds, so 2.5f becomes 2500. toLong drops any fraction below
    // one millisecond.
    val locationRequest = LocationRequest
      .create()
      .setPriority(mapGpsPriority(params.gpsPriority))
      .setInterval((params.updateIntervalInSeconds * 1000).toLong())
      .setFastestInterval((params.fastestUpdateIntervalInSeconds * 1000).toLong())

    // The listener is added before updates are requested, so a batch that arrives right after the
    // request reaches onLocationsUpdated.
    GpsBroadcastReceiver.addListener(this)
    fusedLocationProviderClient.requestLocationUpdates(locationRequest, createPendingIntent())
  }

  open fun stopLocationUpdates() {
    GpsBroadcastReceiver.removeListener(this)
    fusedLocationProviderClient.removeLocationUpdates(createPendingIntent())
  }

  override fun onLocationsUpdated(listOfGpsLocations: List<Location>) {
    // Advertising each location individually
    listOfGpsLocations.forEach { location ->
      advertiseWith(this) { it.onLocationUpdate(location) }
    }
  }

  /* Maps the configured gps priority to a LocationRequest priority */
  private fun mapGpsPriority(priority: Int): Int {
    // Priorities 1 and 2 map to high accuracy, 3 and 4 to balanced, and 5 to 7 to low power. Zero,
    // negative values and anything above 7 map to PRIORITY_NO_POWER.
    return when (priority) {
      1, 2 -> LocationRequest.PRIORITY_HIGH_ACCURACY

      3, 4 -> LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY

      5, 6, 7 -> LocationRequest.PRIORITY_LOW_POWER

      else -> LocationRequest.PRIORITY_NO_POWER
    }
  }

  /**
   * Parameters to start location updates with
   */
  data class LocationRequestParams(
    val gpsPriority: Int,
    val updateIntervalInSeconds: Float,
    val fastestUpdateIntervalInSeconds: Float,
  )

  /**
   * Listener notified about each new gps location.
   */
  interface GpsLocationListener {
    fun onLocationUpdate(location: Location)
  }
}
