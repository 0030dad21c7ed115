package com.brabevel

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.content.Context
import android.util.ArrayMap
import com.brabevel.core.feature.FeatureAvailabilityCoordinator
import com.brabevel.core.management.AppStateManager
import com.brabevel.core.nativecore.wrappers.Plog
import com.brabevel.core.receiver.BluetoothStateChangeReceiver
import com.brabevel.core.receiver.ScreenOnOffReceiver
import java.util.concurrent.atomic.AtomicBoolean

class BleScanManager(private val context: Context,
                     private val cycledLeScanner: CycledLeScanner,
                     private val appStateManager: AppStateManager,
                     private val featureAvailabilityCoordinator: FeatureAvailabilityCoordinator) :
        FeatureAvailabilityCoordinator.Listener,
        BluetoothStateChangeReceiver.BluetoothStateListener,
        ScreenOnOffReceiver.ScreenListener,
        ScanCallback {

    /**
     * This interface defines BLE scan callbacks
     */
    interface ScanListener {

        /**
         * This callback is invoked when a BLE device is scanned
         *
         * @param scanResult is the scan result of a BLE device
         */
        fun onScanResult(scanResult: ScanResult)

        /**
         * This callback is invoked when scan is completed in an active scan cycle
         */
        fun onScanCompleted()
    }

    /**
     * The value holding a scan configuration used for managing BLE scan parameters
     */
    private var scanConfig: BleScanConfig? = null

    /**
     * The value holding a screen on/off state for securing background scanning operation
     */
    private var screenOff: Boolean = false

    /**
     * The value helping to manage screen on/off receiver
     */
    private var screenReceiverRegistered: Boolean = false

    /**
     * The map is containing listeners as a key and their scan configurations as a value
     */
    private val listenerMap = ArrayMap<ScanListener, BleScanConfig>()

    /**
     * Synchronization value to understand system services and permissions availability
     */
    private val systemReady = AtomicBoolean(false)

    /**
     * Synchronization value to ensure to serialized BLE Scan result handling
     */
    private val resultPending = AtomicBoolean(false)

    /**
     * Internal background worker for handling time consuming operations
     */
    private val workerThread = BackgroundWorker(BleScanManager::class.java.toString(), -19)

    /**
     * Internal method for registering BLE scan listeners onto this scan management component. By
     * this registration, BLE advertisement results are forwarded to this listeners by the configuration
     * of defined BLE scan parameters. Starting the scanning components is handled asynchronously.
     *
     * @param config is the desired configuration for BLE scanning
     * @param listener is the ScanListener object which is actively wanted to get scan results
     */
    fun registerListener(config: BleScanConfig, listener: ScanListener) {
        // The emptiness check and the insert share one lock, so only the first listener queues
        // start(). start() itself runs later on the worker thread.
        synchronized(listenerMap) {
            if (listenerMap.isEmpty()) {
                workerThread.runOnBackground {
                    start()
                }
            }
            // Registering the same listener again replaces its config and does not add a second
            // entry.
            listenerMap[listener] = config
            reconfigure()
        }
    }

    /**
     * Internal method for unregistering BLE scan listeners from this scan management component. By
     * this unregistration, BLE advertisement results are not forwarded to this listener. Stopping the
     * scanning components is handled asynchronously.
     *
     * @param listener is a ScanListener object which is no more active to get scan results
     */
    fun removeListener(listener: ScanListener) {
        synchronized(listenerMap) {
            // Reconfigure only when something was actually removed. An unknown listener leaves the
            // merged config unchanged.
            if (listenerMap.remove(listener) != null) {
                reconfigure()
            } else {
                Plog.v("Removed listener is not registered previously. Won't update scan configuration")
            }

            // stop() is queued on the worker thread, so it runs after any start() that is still
            // pending from an earlier registration.
            if (listenerMap.isEmpty()) {
                Plog.v("Last listener is removed.")
                workerThread.runOnBackground {
                    stop()
                }
            }
        }
    }

    /**
     * Overridden cycledLeScanner method
     */
    override fun onScanResult(scanResult: ScanResult) {
        // Only one result is dispatched at a time. Results that arrive while a dispatch is pending
        // are dropped, not queued.
        if (resultPending.compareAndSet(false, true)) {
            workerThread.runOnBackground {
                synchronized(listenerMap) {

                    for (listener in listenerMap.keys) {
                        listener.onScanResult(scanResult)
                    }
                    // The flag is cleared inside the lock after every listener has returned, which
                    // lets the next result through.
                    resultPending.set(false)
                }
            }
        }
    }

    /**
     * Overridden cycledLeScanner method
     */
    override fun onScanCompleted() {
        // Completion is delivered on the caller's thread while holding the listener lock. A
        // listener that registers or removes itself here re-enters the same lock on the same
        // thread.
        synchronized(listenerMap) {
            for (listener in listenerMap.keys) {
                listener.onScanCompleted()
            }
        }
    }

    /**
     * Overridden BluetoothStateChangeReceiver method
     */
    override fun onStateChanged(state: Int) {
        when (state) {
            BluetoothAdapter.STATE_ON -> cycledLeScanner.start()
            BluetoothAdapter.STATE_OFF -> cycledLeScanner.stop()
        }
    }

    /**
     * Overridden CycledLeScanner method
     */
    override fun onScanFailed() {
        cycledLeScanner.stop()
    }

    /**
     * Overridden CycledLeScanner method
     */
    override fun onBleRestored() {
        cycledLeScanner.start()
    }

    /**
     * Overridden ScreenOnOffReceiver method
     */
    override fun onScreenStateChanged(screenOff: Boolean) {
        this.screenOff = screenOff
        reconfigure()
    }

    /**
     * Overridden FeatureAvailabilityCoordinator.Listener method
     */
    override fun onFeatureAvailabilityCoordinatorFeatureStateChanged(
            feature: Int,
            state: Int) {

        val serviceReady = areSystemServicesReady()

        // The compare-and-set succeeds only when readiness flips, so repeated events with an
        // unchanged state do not trigger reconfiguration.
        if (systemReady.compareAndSet(!serviceReady, serviceReady)) {

            Plog.i("System service and permissions state is updated. Reconfigure scanning!")
            reconfigure()
        }
    }

    /**
     * This method registers the scanning components to start bluetooth scanning
     */
    private fun start() {
        Plog.v("Starting ${BleScanManager::class.java}")

        BluetoothStateChangeReceiver.getInstance().addListener(context, this)

        cycledLeScanner.addListener(this)
        registerScreenReceiver()

        featureAvailabilityCoordinator.addListener(this)

        // Readiness is seeded here so that the first feature event after start() counts as a
        // change only if the state really differs.
        systemReady.set(areSystemServicesReady())
    }

    /**
     * This method unregisters the scanning components to stop bluetooth scanning
     */
    private fun stop() {
        Plog.v("Stopping ${BleScanManager::class.java}")

        BluetoothStateChangeReceiver.getInstance().removeListener(context, this)
        cycledLeScanner.removeListener(this)

        featureAvailabilityCoordinator.removeListener(this)
    }

    /**
     * This method reconfigures BLE scanning by actually checking if scan configuration is
     * updated. If a change is detected in scan configuration, then new desired configuration
     * will be set.
     */
    private fun reconfigure() {
        Plog.d("Reconfiguring ble scanning")

        // Readiness is re-read on every call, so a permission or service loss stops
        // reconfiguration right away.
        systemReady.set(areSystemServicesReady())

        if (!systemReady.get()) {
            Plog.w("Missing permissions or system services to start bluetooth scanning. " +
                    "Will be trigger once required permissions granted and services enabled!")

            return
        }

        if (hasScanConfigChanged()) {
            Plog.v("Scan config updated. Restarting the scanning!")
            applyScanConfig()
        }
    }

    /**
     * This method check if necessary services are started and permissions are provided to start
     * scanning process
     */
    private fun areSystemServicesReady(): Boolean {

        // feature 3 is the location permission; state 5 is granted always, state 8 is denied
        val locationPermissionState = featureAvailabilityCoordinator.getFeatureAvailability(3)

        // Any permission state other than 5 only logs a warning. Scanning is refused only on state
        // 8.
        if (locationPermissionState != 5) {
            Plog.w("Location permission is not granted as always. Please ensure to obtain Always granter permission for better performance")
        }

        if (locationPermissionState == 8) {
            Plog.w("Location permission is denied. Bluetooth scanning won't work!")
            return false
        }

        // feature 1 is the location services state; state 3 is enabled
        val locationServicesState = featureAvailabilityCoordinator.getFeatureAvailability(1)

        if (locationServicesState != 3) {
            Plog.w("Location services are not enabled. Bluetooth scanning won't work")
            return false
        }

        // feature 2 is the bluetooth state; state 3 is enabled
        val btState = featureAvailabilityCoordinator.getFeatureAvailability(2)

        if (btState != 3) {
            Plog.w("Bluetooth is not enabled. Bluetooth scanning won't work")
            return false
        }

        Plog.v("All system services enabled and permissions granted. Bluetooth scanning is good to work")

        return true
    }

    /**
     * This method checks if an update is happened on BLE scan configuration.
     * Parameters may be used on this process:
     *      * Number of active listeners
     *      * BLE scan parameters on BLE scan listeners
     *      * Screen state
     *
     * @return true if the scan configuration is changed, otherwise false
     */
    private fun hasScanConfigChanged(): Boolean {
        var maxScanDuration: Long = 0
        var minSilenceDuration: Long = 0
        var filters: MutableList<ScanFilter> = mutableListOf()

        Plog.d("Checking scan config changes")

        synchronized(listenerMap) {
            val listenersIsEmpty = listenerMap.isEmpty()

            // With no listeners, the config is cleared once and true is returned, so
            // applyScanConfig() stops the scanner. Later calls return false and do nothing.
            if (listenersIsEmpty && scanConfig != null) {

                Plog.v("There are no active listeners and there is a previously valid scan config. Invalidating scan config")
                scanConfig = null
                return true
            } else if (listenersIsEmpty) {

                Plog.v("Previous scan config is invalid and listeners is empty. Won't update the scanning")
                return false
            }

            val values = listenerMap.values

            // The list cannot be empty here, because the empty case returned above.
            val firstScanConfig = values.first()

            maxScanDuration = firstScanConfig.scanDurationInMillis
            minSilenceDuration = firstScanConfig.silenceDurationInMillis

            // The merged config takes the longest scan duration and the shortest silence across
            // all listeners. For example, configs (2000, 5000) and (4000, 1000) merge to scan 4000
            // and silence 1000.
            for (config: BleScanConfig in values) {
                if (config.scanDurationInMillis > maxScanDuration) {
                    maxScanDuration = config.scanDurationInMillis
                }

                if (config.silenceDurationInMillis < minSilenceDuration) {
                    minSilenceDuration = config.silenceDurationInMillis
                }

                // Filters from all listeners are concatenated without removing duplicates. A null
                // filter list adds nothing.
                val configFilters = config.scanFilters ?: emptyList()

                filters.addAll(configFilters)
            }
        }

        // Listener filters are used only when the screen is off and the receiver is registered.
        // With the screen off but no receiver, one empty ScanFilter is used. With the screen on,
        // filters are null.
        val updatedScanConfig = if (screenOff && screenReceiverRegistered) {
            BleScanConfig(maxScanDuration, minSilenceDuration, filters)
        } else if (screenOff) {
            BleScanConfig(maxScanDuration, minSilenceDuration, listOf(ScanFilter.Builder().build()))
        } else {
            BleScanConfig(maxScanDuration, minSilenceDuration, null)
        }

        // The comparison uses BleScanConfig.equals, so an identical merged result does not restart
        // the scanner.
        if (updatedScanConfig == scanConfig) {
            Plog.v("Previous configuration is same as the updated configuration. Scan config = |" +
                    "$scanConfig|")
            return false
        }

        Plog.v("Scan configuration is updated. Previous Configuration = |$scanConfig|. Update " +
                "Configuration = |$updatedScanConfig|")

        // The new config is stored before applyScanConfig() reads it.
        scanConfig = updatedScanConfig

        return true
    }

    /**
     * This method applies desired configuration to BLE scanning process.
     *
     */
    private fun applyScanConfig() {

        Plog.d("Updating BLE scan configuration")

        val config = scanConfig
        if (config != null) {
            // High-power scanning is chosen only when the app state is 3. The state is read at
            // apply time and is not part of the equality check.
            cycledLeScanner.configure(scanDuration = config.scanDurationInMillis,
                    silenceDuration = config.silenceDurationInMillis,
                    isHighPower = appStateManager.getAppState() == 3)
            cycledLeScanner.setScanFilters(config.scanFilters)
            cycledLeScanner.commit()
        } else {
            Plog.i("Scan configuration is null. Stop Ble scanning")
            // A null config means no listeners are left, so scanning is stopped instead of
            // configured.
            cycledLeScanner.stop()
        }
    }

    /**
     * This method registers screen on/off receiver in case of support in device API Level
     */
    private fun registerScreenReceiver() {
        if (ApiLevelChecker.isSupported()) {
            Plog.v("Device API level is at least 27. Registering screen on/off receiver")
            ScreenOnOffReceiver.getInstance().addListener(context, this)

            screenOff = context.isScreenNotInteractive()
            screenReceiverRegistered = true
        } else {
            Plog.v("Device is not samsung and it's API level is less then 27. Won't register screen on/off receiver.")
        }
    }
}
