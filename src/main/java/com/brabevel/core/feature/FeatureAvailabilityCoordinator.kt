/*
 * Tracks three device features (bluetooth LE, location services and location permission) and
 * pushes each one's numeric state into native code through updateNativeFeatureStateChanged0. start
 * runs the three checks once; they publish the current state, register this object with the
 * bluetooth and location-provider receivers, and request missing permissions from the permission
 * registry. Later callbacks from those sources publish updates, and stop unregisters. The last
 * published permission state is kept in KeyValueStore under LOCATION_PERMISSION_STATE_KEY, so a
 * later start can notice that an earlier full grant has been revoked.
 */
package com.brabevel.core.feature

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build

import com.brabevel.KeyValueStore
import com.brabevel.NativeListenerAdvertiser
import com.brabevel.PermissionRequester
import com.brabevel.PermissionUtils
import com.brabevel.isFeatureMissing
import com.brabevel.core.management.PTRListener
import com.brabevel.core.nativecore.wrappers.Plog
import com.brabevel.core.receiver.BluetoothStateChangeReceiver
import com.brabevel.core.receiver.LocationProviderChangeReceiver
import com.brabevel.core.util.CppSharedPtr

import java.util.concurrent.atomic.AtomicBoolean

// Feature ids passed to native: 1 = location services, 2 = bluetooth, 3 = location permission.
// States: 2 = off, 3 = on, 4 = permitted while in use, 5 = always permitted,
// 6 = not supported, 8 = permission not granted, 9 = BLE scan failure.
open class FeatureAvailabilityCoordinator(
    nativeRef: CppSharedPtr,
    private val context: Context,
    private val storage: KeyValueStore,
    private val permissionRegistry: PermissionRequester
) : NativeListenerAdvertiser<FeatureAvailabilityCoordinator.Listener>(
    nativeRef
), PermissionRequester.PermissionListener, BluetoothStateChangeReceiver.BluetoothStateListener,
    LocationProviderChangeReceiver.ProviderChangeListener {

    /**
     * Loads the native library when the companion is initialised, before any external function of
     * this class can run.
     */
    companion object {
        init {
            System.loadLibrary("multiplatform")
        }

        /**
         * Foreground location permissions; before Android Q, holding these alone counts as a full
         * grant (state 5).
         */
        private val locationPermissions: List<String> = listOf(
            ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION
        )
        /**
         * On Android Q and later all three must be held for updateIfPermissionGranted to report
         * state 5.
         */
        private val backgroundLocationPermissions: List<String> = listOf(
            ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION
        )
    }

    /**
     * Guards start and stop so each does its work only when it flips the flag; repeated calls log
     * and return.
     */
    private val started = AtomicBoolean(false)

    fun start() {
        if (!started.compareAndSet(false, true)) {
            Plog.v("${FeatureAvailabilityCoordinator::class.java} is already started. Won't start again")
            return
        }

        // The order of the checks decides the order in which the three initial states reach native
        // code.
        checkBleState()
        checkLocationServices()
        checkLocationPermission()
    }

    fun stop() {
        if (!started.compareAndSet(true, false)) {
            Plog.v("${FeatureAvailabilityCoordinator::class.java} is already stopped.")
            return
        }

        // Removes this object from both receivers and from the permission registry for the
        // foreground permission list.
        BluetoothStateChangeReceiver.getInstance().removeListener(context, this)
        LocationProviderChangeReceiver.getInstance().removeListener(context, this)
        permissionRegistry.removeListener(locationPermissions, this)
    }

    /**
     * Returns the state that native code holds for the given feature id, not anything cached in
     * this class.
     */
    open fun getFeatureAvailability(feature: Int): Int {
        return isFeatureAvailable0(nativePtr, feature)
    }

    /**
     * The cast throws ClassCastException if the PTRListener passed in is not a Listener.
     */
    override fun addNativeListener(ptr: CppSharedPtr, listener: PTRListener): CppSharedPtr {
        return addListener0(ptr, listener as Listener)
    }

    override fun onStateChanged(bluetoothState: Int) {
        Plog.v("onBluetoothStateChanged. Bluetooth state = $bluetoothState")

        // Only STATE_OFF and STATE_ON are acted on; transitional states such as STATE_TURNING_ON
        // are ignored, so native keeps its previous value until a final state arrives.
        if (bluetoothState == BluetoothAdapter.STATE_OFF) {
            setBleAdvertiseState(2)
        } else if (bluetoothState == BluetoothAdapter.STATE_ON) {
            onBleTurnedOn()
        }
    }

    /**
     * A BLE scan failure is reported as bluetooth state 9.
     */
    override fun onScanFailed() {
        setBleAdvertiseState(9)
    }

    /**
     * Restoring BLE sets the bluetooth feature back to 3.
     */
    override fun onBleRestored() {
        setBleAdvertiseState(3)
    }

    override fun onProvidersChanged(availableProviders: List<String>) {
        // Any provider at all counts as enabled, whereas the start-up check asks only about the
        // gps and network providers.
        if (availableProviders.isNotEmpty()) {
            Plog.v("Location services is enabled. Available providers = ${availableProviders.joinToString()}")
            onLocationServicesEnabled()
        } else {
            Plog.w("Location services is disabled")
            onLocationServicesDisabled()
        }
    }

    /**
     * The granted list is not inspected; the state is recomputed from current permissions, so on Q
     * or later a foreground-only grant yields 4 and a background grant yields 5.
     */
    override fun onPermissionsGranted(grantedPermissions: List<String>) {
        if (isAndroidQOrLater()) {
            if (PermissionUtils.hasPermissions(context, listOf(ACCESS_BACKGROUND_LOCATION))) {
                Plog.v("Location permission is granted always")
                publishGrantedPermissionState(5)
            } else {
                Plog.v("Location permission is granted only while in use")
                publishGrantedPermissionState(4)
            }
        } else {
            // Before Q there is no separate background permission, so any grant is published as 5.
            Plog.v("Location permissions are granted. Setting locationPermissionState to ON")
            publishGrantedPermissionState(5)
        }
    }

    /**
     * Reports 6 and returns early on devices without BLE, so the bluetooth receiver never gets
     * this listener on them.
     */
    private fun checkBleState() {
        Plog.v("Checking BLE state")
        if (isFeatureMissing(
                context,
                PackageManager.FEATURE_BLUETOOTH_LE
            )
        ) {
            Plog.w("Device does not support BLE!")
            updateNativeFeatureStateChanged0(
                nativePtr,
                2,
                6
            )
            return
        }

        BluetoothStateChangeReceiver.getInstance().addListener(context, this)

        // If the service or its adapter is null, the ?. chain gives null, which fails the == true
        // test and reports off (2).
        val bleManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
        if (bleManager?.adapter?.isEnabled == true) {
            Plog.v("Bluetooth is enabled. Setting BLE state ON")
            updateNativeFeatureStateChanged0(
                nativePtr,
                2,
                3
            )
        } else {
            Plog.v("Bluetooth is not enabled. Setting BLE state OFF")
            updateNativeFeatureStateChanged0(
                nativePtr,
                2,
                2
            )
        }
    }

    /**
     * Same shape as checkBleState: unsupported devices get 6 and no provider listener; otherwise
     * the receiver is registered before the initial state is read.
     */
    private fun checkLocationServices() {
        Plog.v("Checking Location services")
        if (isFeatureMissing(
                context,
                PackageManager.FEATURE_LOCATION
            )
        ) {
            Plog.w("Device does not support GPS")
            updateNativeFeatureStateChanged0(
                nativePtr,
                1,
                6
            )
            return
        }

        LocationProviderChangeReceiver.getInstance().addListener(context, this)

        // Either gps or network being enabled gives state 3; a null LocationManager or both
        // providers disabled give 2.
        val locationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        if (locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true) {
            Plog.v("gps enabled. Setting Locations services state to ON")
            updateNativeFeatureStateChanged0(
                nativePtr,
                1,
                3
            )
        } else if (locationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER) == true) {
            Plog.v("gps is not enabled but network is enabled. Setting Locations services state to ON")
            updateNativeFeatureStateChanged0(
                nativePtr,
                1,
                3
            )
        } else {
            Plog.w("Neither gps nor network is enabled. Setting Location services state to OFF")
            updateNativeFeatureStateChanged0(
                nativePtr,
                1,
                2
            )
        }
    }


    /**
     * If the required permissions are already held, the state is published and no request is made;
     * otherwise Q and later request both sets, while earlier versions request only the foreground
     * set.
     */
    private fun checkLocationPermission() {
        if (updateIfPermissionGranted()) {
            return
        }

        if (isAndroidQOrLater()) {
            startPeriodicChecker()
        } else {
            startForegroundPermissionChecker()
        }
    }

    private fun updateIfPermissionGranted(): Boolean {
        val requiredPermissions =
            if (isAndroidQOrLater()) backgroundLocationPermissions else locationPermissions
        // On Q and later this needs all three permissions, so a foreground-only grant returns
        // false and continues to startPeriodicChecker.
        if (PermissionUtils.hasPermissions(context, requiredPermissions)) {
            Plog.v("LocationPermission is granted. Setting permission state to ON")
            storage.setLong("LOCATION_PERMISSION_STATE_KEY", 5)
            publishGrantedPermissionState(5)
            return true
        }
        return false
    }

    private fun isAndroidQOrLater(): Boolean {
        // P is API 28, so this is true from API 29 upward; for example SDK 28 gives false and 29
        // gives true.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.P
    }

    private fun startPeriodicChecker() {
        // Reads the last published permission state; a stored 5 means a full grant was seen
        // earlier and is now lost.
        val currentState = storage.getLong("LOCATION_PERMISSION_STATE_KEY").toInt()
        if (currentState == 5) {
            Plog.w("Location permission was previously granted. It's now revoked!")
            publishRevokedPermissionState(computeLocationPermissionState())
        }
        Plog.v("Location permission is not granted. Start periodic checker")
        // Because updateIfPermissionGranted has just failed, this normally publishes 4 (foreground
        // only) or 8 (no foreground grant), whether or not anything was stored.
        publishRevokedPermissionState(computeLocationPermissionState())
        // Both the background set and the foreground set are requested with this object as
        // listener, and grants come back through onPermissionsGranted.
        permissionRegistry.requestPermissions(
            backgroundLocationPermissions, this, 5000L
        )
        permissionRegistry.requestPermissions(
            locationPermissions, this, 5000L
        )
    }

    /**
     * Example: coarse and fine held without background gives 4, all three gives 5, and missing
     * either foreground permission gives 8 regardless of background.
     */
    private fun computeLocationPermissionState(): Int {
        return if (PermissionUtils.hasPermissions(context, locationPermissions)) {
            if (!PermissionUtils.hasPermissions(context, listOf(ACCESS_BACKGROUND_LOCATION))) 4
            else 5
        } else 8
    }

    /**
     * Pre-Q path: a stored 5 is replaced by 8 because the foreground permissions are missing here;
     * if 5 was not stored, no state is published before the request.
     */
    private fun startForegroundPermissionChecker() {
        val currentState = storage.getLong("LOCATION_PERMISSION_STATE_KEY").toInt()
        if (currentState == 5) {
            Plog.w("Location permission was previously granted. It's now revoked!")
            publishRevokedPermissionState(8)
        }
        Plog.v("Location permission is not granted. Start periodic checker")
        permissionRegistry.requestPermissions(
            locationPermissions, this, 5000L
        )
    }

    /**
     * Shared by off (2), scan failure (9) and restore (3); the feature id is fixed at 2.
     */
    private fun setBleAdvertiseState(state: Int) {
        Plog.w("Ble turned off. Advertise BLE state set to OFF")
        updateNativeFeatureStateChanged0(nativePtr, 2, state)
    }

    private fun onBleTurnedOn() {
        Plog.v("Ble turned ON. Advertise BLE state set to ON")
        updateNativeFeatureStateChanged0(
            nativePtr,
            2,
            3
        )
    }

    /**
     * Persists the state under the key the permission checkers read at start, then pushes it to
     * native as feature 3.
     */
    private fun publishRevokedPermissionState(state: Int) {
        Plog.w("Revoked location permission state is $state")
        storage.setLong("LOCATION_PERMISSION_STATE_KEY", state.toLong())
        updateNativeFeatureStateChanged0(
            nativePtr,
            3,
            state
        )
    }

    /**
     * Same effect as publishRevokedPermissionState; only the log level differs.
     */
    private fun publishGrantedPermissionState(state: Int) {
        Plog.v("Granted location permission state is $state")
        storage.setLong("LOCATION_PERMISSION_STATE_KEY", state.toLong())
        updateNativeFeatureStateChanged0(
            nativePtr,
            3,
            state
        )
    }

    /**
     * Called whenever the provider list is empty, without checking what the earlier state was.
     */
    private fun onLocationServicesDisabled() {
        Plog.w("Location services was previously enabled and now disabled. Advertise disabled event!")
        updateNativeFeatureStateChanged0(
            nativePtr,
            1, 2
        )
    }

    private fun onLocationServicesEnabled() {
        Plog.v("Location services was previously disabled and now enabled. Advertise disabled event!")
        updateNativeFeatureStateChanged0(
            nativePtr,
            1, 3
        )
    }

    private external fun isFeatureAvailable0(nativeRef: CppSharedPtr, feature: Int): Int
    /**
     * Every state change in this class reaches native code through this single call.
     */
    private external fun updateNativeFeatureStateChanged0(
        nativeRef: CppSharedPtr, feature: Int, state: Int
    )

    /**
     * Registers the Kotlin listener with native code and returns a CppSharedPtr handle for it.
     */
    protected external fun addListener0(nativeRef: CppSharedPtr, listener: Listener): CppSharedPtr

    override external fun removeListener0(nativeRef: CppSharedPtr, listenerWrapper: CppSharedPtr)

    /**
     * Implemented by callers that want feature state changes and handed to native through
     * addNativeListener and addListener0.
     */
    interface Listener : PTRListener {
        fun onFeatureAvailabilityCoordinatorFeatureStateChanged(feature: Int, state: Int)
    }
}
