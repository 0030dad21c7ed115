package com.brabevel

import android.location.Location
import com.brabevel.core.configuration.Configuration
import com.brabevel.core.configuration.PositionManagerConfiguration
import com.brabevel.core.feature.FeatureAvailabilityCoordinator
import com.brabevel.core.management.AppStateManager
import com.brabevel.core.management.ConfigurationManager
import com.brabevel.core.nativecore.wrappers.Plog
import com.brabevel.core.util.PTRAdvertiserImpl
import java.util.concurrent.atomic.AtomicBoolean

/**
 * [GpsTracker] is responsible to configure the [FusedGpsLocationProvider] based on the
 * [Configuration], the app state and the availability of the location service and permissions.
 * Locations received from the [FusedGpsLocationProvider] are advertised to the
 * [GpsTrackerListener]s.
 *
 * @param configurationManager [GpsTracker] is depending on the Configuration values to read the
 *        configuration when App Manager is indicating a change in app state on
 *        [AppStateManager.Listener.onAppStateManagerChangeState] or when configuration manager has
 *        new configuration on [ConfigurationManager.Listener.onConfigurationUpdate]. Then translate
 *        the values to the Gps Tracker Configuration to apply on the given [gpsLocationProviderClient]
 * @param appStateManager To know what app state currently we are in
 * @param gpsLocationProviderClient Provider that is configured and listened to for location updates
 * @param featureAvailabilityCoordinator Monitors the feature availability state and notify the
 *        changes on it
 */
class GpsTracker constructor(
  private val configurationManager: ConfigurationManager,
  private val appStateManager: AppStateManager,
  private val gpsLocationProviderClient: FusedGpsLocationProvider,
  private val featureAvailabilityCoordinator: FeatureAvailabilityCoordinator
) : PTRAdvertiserImpl<GpsTracker.GpsTrackerListener>(),
  FeatureAvailabilityCoordinator.Listener,
  AppStateManager.Listener,
  ConfigurationManager.Listener,
  FusedGpsLocationProvider.GpsLocationListener {

  private var appState: Int = 0
  private var gpsAccuracyMode: Int = 0
  private var updateIntervalInSeconds: Float = 0f
  private var fastestUpdateIntervalInSeconds: Float = 0f
  private var isGpsTrackingEnabled: Boolean = false
  private var isConfigValid: Boolean = false
  private val locationPermissionGranted: AtomicBoolean = AtomicBoolean(false)
  private val isStarted: AtomicBoolean = AtomicBoolean(false)

  /**
   * Starts GPS Tracking when possible.
   *
   * @see isLocationAvailable for information about possiblity
   */
  fun start() {
    // Only the first caller that flips the flag from false to true registers listeners, so
    // repeated start calls don't register twice.
    if (!isStarted.compareAndSet(false, true)) {
      Plog.v("${GpsTracker::class.java} is started. Won't start again")
      return
    }

    appStateManager.addListener(this)
    // The app state is read before updateConfiguration runs, since that method picks the
    // foreground or background values by this state and rejects the unknown state 0.
    appState = appStateManager.appState
    configurationManager.addListener(this)
    featureAvailabilityCoordinator.addListener(this)

    updateConfiguration()

    // The permission state must be set before startGpsTracking, which bails out when it is false.
    locationPermissionGranted.set(isLocationAvailable())
    if (locationPermissionGranted.get()) {
      Plog.v("Location permission is granted. Configuring the ${GpsTracker::class.java}")
      startGpsTracking()
    } else {
      Plog.v("Location permission is not granted yet, will configure ${GpsTracker::class.java} " +
        "once permission is granted")
    }
  }

  /**
   * Identify what is the current information about availability of location
   *
   * @return false if location permission or service is disabled
   */
  private fun isLocationAvailable(): Boolean {
    val locationServiceState =
        featureAvailabilityCoordinator.getFeatureAvailability(1)
    // Location service availability is checked first; any state other than 3 counts as
    // unavailable, whatever the permission state is.
    if (locationServiceState != 3) {
      Plog.w("Location services is disabled. Gps Tracking will restart when the location " +
          "services enabled.")
      return false
    }
    return when (featureAvailabilityCoordinator.getFeatureAvailability(3)) {
      5 -> {
        Plog.v("Location permission is granted. Gps tracking will work properly")
        true
      }
      8 -> {
        Plog.w("Location permission is not granted. Gps Tracking will restart when the location " +
            "permission granted")
        false
      }
      else -> {
        // In this branch, state 2 of appState counts as foreground and still allows tracking. Any
        // other state, including background, does not.
        if (appState == 2) {
          /* Background permission only important when app in background */
          Plog.i("Background location permission is not granted but gps tracking will work " +
              "as long as the app in foreground")
          return true
        }
        Plog.w("Background location permission is not granted and app is in background. " +
            "Gps Tracking will work when background location permission granted")
        false
      }
    }
  }

  /**
   * Stops GPS tracking and stops listening to app state, configuration and feature availability
   * updates.
   */
  fun stop() {
    // This mirrors start: only a started tracker tears down, so listeners are removed once.
    if (!isStarted.compareAndSet(true, false)) {
      Plog.v("${GpsTracker::class.java} is already stopped. Won't stop again")
      return
    }

    stopGpsTracking()
    configurationManager.removeListener(this)
    appStateManager.removeListener(this)
    featureAvailabilityCoordinator.removeListener(this)
  }

  /**
   * Updates the app state and restarts GPS tracking when the configuration changed.
   */
  override fun onAppStateManagerChangeState(state: Int, performanceMode: Int) {
    // The new state must be stored before isLocationAvailable and updateConfiguration, because
    // both read appState.
    appState = state
    locationPermissionGranted.set(isLocationAvailable())
    // A permission change alone does not restart tracking here; a restart happens only when
    // updateConfiguration reports a change.
    if (updateConfiguration()) {
      // Only stop/start the tracking when there's a change in config.
      startGpsTracking()
    }
  }

  override fun onConfigurationUpdate() {
    locationPermissionGranted.set(isLocationAvailable())
    if (updateConfiguration()) {
      // Only stop/start the tracking when there's a change in config.
      startGpsTracking()
    }
  }

  /**
   * Re-evaluates the location availability and restarts GPS tracking when a feature state changes.
   */
  override fun onFeatureAvailabilityCoordinatorFeatureStateChanged(
    feature: Int,
    state: Int
  ) {
    locationPermissionGranted.set(isLocationAvailable())
    // This always restarts, because a service or permission change can enable or disable tracking
    // even when the config stays the same.
    startGpsTracking()
  }

  /**
   * Callback for [FusedGpsLocationProvider.GpsLocationListener]. Simply spread the
   * new location using [advertiseWith].
   */
  override fun onLocationUpdate(location: Location) {
    advertiseWith(this) { listener -> listener.onLocationUpdate(location) }
  }

  /**
   * Start listening to GPS Location updates.
   */
  private fun startGpsTracking() {
    // Any running updates are stopped first, so each restart replaces the request instead of
    // stacking a second one. When a check below fails, tracking stays stopped.
    stopGpsTracking()
    if (!locationPermissionGranted.get()) {
      Plog.v("Won't start listening to gps updated due to missing service and/or permissions")
      return
    }
    if (!isGpsTrackingEnabled) {
      Plog.v("GpsTracking is not enabled. Won't start gps tracking")
      return
    }
    if (!isConfigValid) {
      Plog.e("Config for gps tracking is not valid. Can't start gps tracking")
      return
    }
    gpsLocationProviderClient.addListener(this)
    gpsLocationProviderClient.startLocationUpdates(createRequestParams())
  }

  /**
   * Generate the parameters for starting location updates using variables GPS tracker holds.
   * Assumption is [updateConfiguration] updates these variables when update configuration has a
   * change in it.
   */
  private fun createRequestParams(): FusedGpsLocationProvider.LocationRequestParams {
    return FusedGpsLocationProvider.LocationRequestParams(
      gpsPriority = gpsAccuracyMode,
      updateIntervalInSeconds = updateIntervalInSeconds,
      fastestUpdateIntervalInSeconds = fastestUpdateIntervalInSeconds
    )
  }

  /**
   * Updating gps tracking configuration based on app state and [Configuration]
   *
   * @return true if there's any changes happens to the configuration. false if there are no
   *         changes required.
   */
  @Synchronized
  private fun updateConfiguration(): Boolean {
    var hasChanged = false
    // Validity is reset on every call and only cleared below, so a bad value from an earlier
    // config doesn't stick once it is corrected.
    isConfigValid = true
    when (appState) {
      0 ->  {
        isConfigValid = false
        Plog.w("App state is unknown. Returning false to indicate the config is not updated")
        // Here hasChanged is false, so callers won't restart, and isConfigValid stays false until
        // a known state arrives.
        return hasChanged
      }

      // State 3 reads the background settings; every other known state reads the foreground ones.
      3 -> {
        /* Uses the 'real' app state instead of the performance mode */
        val globalConfig: Configuration = configurationManager.globalConfiguration
        val positionManagerConfiguration: PositionManagerConfiguration =
            globalConfig.positionManagerConfiguration

        val isGpsTrackingEnabledInBackground: Boolean =
            positionManagerConfiguration.isGpsTrackingEnabledInBackground
        val gpsUpdateIntervalInSecondsInBackground: Float =
            positionManagerConfiguration.gpsUpdateIntervalInSecondsInBackground
        val gpsFastestUpdateIntervalInSecondsInBackground: Float =
            positionManagerConfiguration.gpsFastestUpdateIntervalInSecondsInBackground
        val gpsAccuracyModeInBackground: Int =
            positionManagerConfiguration.gpsAccuracyModeInBackground

        if (isGpsTrackingEnabledInBackground != isGpsTrackingEnabled) {
          hasChanged = true
          isGpsTrackingEnabled = isGpsTrackingEnabledInBackground
        }

        if (gpsUpdateIntervalInSecondsInBackground != updateIntervalInSeconds) {
          hasChanged = true
          updateIntervalInSeconds = gpsUpdateIntervalInSecondsInBackground
        }

        if (gpsFastestUpdateIntervalInSecondsInBackground != fastestUpdateIntervalInSeconds) {
          hasChanged = true
          fastestUpdateIntervalInSeconds = gpsFastestUpdateIntervalInSecondsInBackground
        }

        if (gpsAccuracyModeInBackground != gpsAccuracyMode) {
          hasChanged = true
          gpsAccuracyMode = gpsAccuracyModeInBackground
        }
      }
      else -> {
        val globalConfig: Configuration = configurationManager.globalConfiguration
        val positionManagerConfiguration: PositionManagerConfiguration =
            globalConfig.positionManagerConfiguration

        val isGpsTrackingEnabledInForeground: Boolean =
            positionManagerConfiguration.isGpsTrackingEnabledInForeground
        val gpsUpdateIntervalInSecondsInForeground: Float =
            positionManagerConfiguration.gpsUpdateIntervalInSecondsInForeground
        val gpsFastestUpdateIntervalInSecondsInForeground: Float =
            positionManagerConfiguration.gpsFastestUpdateIntervalInSecondsInForeground
        val gpsAccuracyModeInForeground: Int =
            positionManagerConfiguration.gpsAccuracyModeInForeground

        if (isGpsTrackingEnabledInForeground != isGpsTrackingEnabled) {
          hasChanged = true
          isGpsTrackingEnabled = isGpsTrackingEnabledInForeground
        }

        if (gpsUpdateIntervalInSecondsInForeground != updateIntervalInSeconds) {
          hasChanged = true
          updateIntervalInSeconds = gpsUpdateIntervalInSecondsInForeground
        }

        if (gpsFastestUpdateIntervalInSecondsInForeground != fastestUpdateIntervalInSeconds) {
          hasChanged = true
          fastestUpdateIntervalInSeconds = gpsFastestUpdateIntervalInSecondsInForeground
        }

        if (gpsAccuracyModeInForeground != gpsAccuracyMode) {
          hasChanged = true
          gpsAccuracyMode = gpsAccuracyModeInForeground
        }
      }
    }

    // A zero interval is only warned about; only a negative value makes the config invalid.
    if (updateIntervalInSeconds == 0f) {
      Plog.w("Setting updateIntervalInSeconds to zero is not advised. Please consider to update " +
          "it to a value greater then zero")
    }
    if (updateIntervalInSeconds < 0f) {
      Plog.e("updateIntervalInSeconds must be greater then zero")
      isConfigValid = false
    }

    if (fastestUpdateIntervalInSeconds == 0f) {
      Plog.w("Setting fastestUpdateIntervalInSeconds to zero is not advised. Please consider to " +
          "update it to a value greater then zero")
    }
    if (fastestUpdateIntervalInSeconds < 0f) {
      Plog.e("fastestUpdateIntervalInSeconds must be greater then zero")
      isConfigValid = false
    }
    // This is only a warning and never invalidates. For example, interval 5 with fastest 10 still
    // starts updates.
    if (fastestUpdateIntervalInSeconds >= updateIntervalInSeconds) {
      Plog.w("Setting fastestUpdateIntervalInSeconds to a value greater then updateIntervalInSeconds is " +
          "not advised. Please update it to match updateIntervalInSeconds > " +
          "fastestUpdateIntervalInSeconds")
    }

    // True when any of the four tracked values differed from the stored one. The stored values
    // have already been overwritten at this point.
    return hasChanged
  }

  /**
   * Stop listening to location update from [gpsLocationProviderClient].
   */
  private fun stopGpsTracking() {
    gpsLocationProviderClient.removeListener(this)
    gpsLocationProviderClient.stopLocationUpdates()
  }

  /**
   * [GpsTracker] interface declaration to notify the subscribers about new Location update.
   */
  interface GpsTrackerListener {
    fun onLocationUpdate(location: Location)
  }
}
