/*
 * Connects Android BLE scanning and advertising to a native interaction manager that stores and
 * queries interactions. Query methods pass `nativePtr` to JNI functions. Scanner detections are
 * fed into native code in one of two formats. Scanner and advertiser lifecycle events are
 * forwarded to `BluetoothSanityCoordinator`, which calls back when Bluetooth enters or leaves a
 * bad state. A bad state stops BLE, may power-cycle the adapter, shows a notification and
 * schedules a restart. Advertising needs a user session with a non-empty short device identifier,
 * so without one the class listens to `UserManager` until a valid session arrives.
 */
package com.brabevel.core.interaction.impl

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.text.TextUtils
import android.util.ArrayMap
import com.brabevel.BackgroundWorker
import com.brabevel.BleDetection
import com.brabevel.BleDeviceAdvertiserConfiguration
import com.brabevel.BleDeviceScannerConfiguration
import com.brabevel.BluetoothController
import com.brabevel.NativeListenerAdvertiser
import com.brabevel.NotificationHelper
import com.brabevel.core.R
import com.brabevel.core.feature.FeatureAvailabilityCoordinator
import com.brabevel.core.interaction.InteractionManager
import com.brabevel.core.interaction.InteractionManagerDebugListener
import com.brabevel.core.interaction.ble.BluetoothSanityCoordinator
import com.brabevel.core.interaction.ble.advertiser.BleDeviceAdvertiser
import com.brabevel.core.interaction.ble.scanner.BleDeviceScanner
import com.brabevel.core.interaction.model.Interaction
import com.brabevel.core.management.ConfigurationManager
import com.brabevel.core.management.PTRListener
import com.brabevel.core.management.UserManager
import com.brabevel.core.management.UserSession
import com.brabevel.core.nativecore.wrappers.Plog
import com.brabevel.core.receiver.BluetoothStateChangeReceiver
import com.brabevel.core.util.CppSharedPtr
import com.brabevel.runOnBackgroundDelayed
import java.util.Collections
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Acts as a listener for six sources and forwards their events either to native code or to the
 * sanity coordinator. Registration happens in `start()` and is undone in `stop()`.
 */
class InteractionManagerImpl(
    nativeRef: CppSharedPtr,
    private val context: Context,
    private val configurationManager: ConfigurationManager,
    private val userManager: UserManager,
    private val featureAvailabilityCoordinator: FeatureAvailabilityCoordinator,
    private val bluetoothSanityCoordinator: BluetoothSanityCoordinator,
    private val bleDeviceScanner: BleDeviceScanner,
    private val bleDeviceAdvertiser: BleDeviceAdvertiser
) : NativeListenerAdvertiser<InteractionManager.Listener>(nativeRef),
    InteractionManager,
    BluetoothSanityCoordinator.Listener,
    BleDeviceAdvertiser.Listener,
    BleDeviceScanner.Listener,
    ConfigurationManager.Listener,
    UserManager.Listener,
    BluetoothStateChangeReceiver.BluetoothStateListener {

    /**
     * `start()` and `stop()` flip this flag with `compareAndSet`, so repeated or concurrent calls
     * register or unregister the listeners only once.
     */
    private val isRunning = AtomicBoolean(false)

    private val listenerSessions: MutableMap<InteractionManagerDebugListener, CppSharedPtr> = ArrayMap()

    /**
     * Worker that runs the delayed BLE restart after a sanity failure; `stop()` halts it.
     */
    private val timeoutHandle = BackgroundWorker(InteractionManagerImpl::class.java.toString())
    /**
     * Declared after the other properties, so they are already initialized when `this` is handed
     * to native code during construction.
     */
    private val nativeInteractionManager = setNativeInteractionManager0(nativeRef, this)

    private external fun setNativeInteractionManager0(
        nativeRef: CppSharedPtr,
        instance: InteractionManagerImpl
    ): CppSharedPtr

    private external fun setMode0(nativeRef: CppSharedPtr, mode: Int)
    private external fun getMode0(nativeRef: CppSharedPtr): Int
    private external fun isOnline0(nativeRef: CppSharedPtr): Boolean
    private external fun getInteractions0(
        nativeRef: CppSharedPtr,
        timestampStart: Long,
        timestampEnd: Long
    ): List<Interaction>

    private external fun getInteractionsNthDayBefore0(
        nativeRef: CppSharedPtr,
        daysBefore: Int
    ): List<Interaction>

    private external fun getInteractionsGroupedByDay0(
        nativeRef: CppSharedPtr,
        timestampStart: Long,
        timestampEnd: Long
    ): Map<Int, List<Interaction>>

    /**
     * Nullable on the native side; `getInteractingDevices` turns null into an empty list.
     */
    private external fun getInteractingDevices0(nativeRef: CppSharedPtr): List<String>?

    protected external fun addListener0(
        nativeRef: CppSharedPtr,
        listener: InteractionManager.Listener
    ): CppSharedPtr

    /**
     * Overrides the base class hook so that removing a listener releases its native wrapper.
     */
    override external fun removeListener0(nativeRef: CppSharedPtr, listenerWrapper: CppSharedPtr)
    /**
     * Used for detections that carry a device id and a calibrated RSSI at one meter instead of
     * beacon major/minor values.
     */
    external fun feedInteractionDataWithRssiAtOneMeterValue0(nativeRef: CppSharedPtr, uuid: String?, deviceId: String?, rssiAtOneMeter: Int, rssi: Int, timestamp: Long)
    external fun feedInteractionDataWithMajorMinor0(nativeRef: CppSharedPtr, uuid: String?, major: Short, minor: Short, rssi: Int, timestamp: Long)

    /**
     * The cast throws `ClassCastException` for any `PTRListener` that is not an
     * `InteractionManager.Listener`.
     */
    override fun addNativeListener(ptr: CppSharedPtr, listener: PTRListener): CppSharedPtr {
        return addListener0(ptr, listener as InteractionManager.Listener)
    }

    /*
    InteractionManager overrides.
     */
    override fun setMode(mode: Int) {
        setMode0(nativePtr, mode)
    }

    override fun getMode(): Int {
        return getMode0(nativePtr)
    }

    override fun isOnline(): Boolean {
        return isOnline0(nativePtr)
    }

    override fun getInteractions(timestampStart: Long, timestampEnd: Long): List<Interaction> {
        return getInteractions0(nativePtr, timestampStart, timestampEnd)
    }

    override fun getInteractionsNthDayBefore(daysBefore: Int): List<Interaction> {
        return getInteractionsNthDayBefore0(nativePtr, daysBefore)
    }

    override fun getInteractionsGroupedByDay(timestampStart: Long, timestampEnd: Long): Map<Int, List<Interaction>> {
        return getInteractionsGroupedByDay0(nativePtr, timestampStart, timestampEnd)
    }

    override fun getInteractingDevices(): List<String> {
        // `Collections.emptyList()` is immutable, so callers cannot add to the fallback result.
        return getInteractingDevices0(nativePtr) ?: Collections.emptyList()
    }

    /**
     * Rebuilds both BLE configurations from the latest global configuration. The scanner looks for
     * the iOS advertising service UUID and reads the RSSI-at-one-meter characteristic. The
     * advertiser publishes the Android service UUID. Both share the beacon UUID and the device-id
     * characteristic.
     */
    override fun onConfigurationUpdate() {
        val globalConfiguration = configurationManager.globalConfiguration
        val interactionManagerConfiguration = globalConfiguration.interactionManagerConfiguration
        bleDeviceScanner.reconfigure(
            BleDeviceScannerConfiguration(
                interactionManagerConfiguration.bluetoothServiceUuidBeacon,
                interactionManagerConfiguration.bluetoothServiceUuidServiceAdvertisingIos,
                interactionManagerConfiguration.bluetoothServiceUuidCharDeviceId,
                interactionManagerConfiguration.bluetoothServiceUuidCharRssiAtOneMeter,
                interactionManagerConfiguration.deviceScannerScanDurationAndroid,
                interactionManagerConfiguration.deviceScannerSilenceDurationAndroid,
                interactionManagerConfiguration.deviceScannerSanityCycleThresholdAndroid,
                interactionManagerConfiguration.gattConnectionReadFailureCount,
                interactionManagerConfiguration.gattDiscoveryFailureCount
            )
        )
        bleDeviceAdvertiser.reconfigure(
            BleDeviceAdvertiserConfiguration(
                interactionManagerConfiguration.bluetoothServiceUuidBeacon,
                interactionManagerConfiguration.bluetoothServiceUuidServiceAdvertisingAndroid,
                interactionManagerConfiguration.bluetoothServiceUuidCharDeviceId,
                interactionManagerConfiguration.deviceAdvertiseDurationAndroid,
                interactionManagerConfiguration.deviceAdvertiseSilenceDurationAndroid,
                interactionManagerConfiguration.deviceAdvertiseSanityCycleThresholdAndroid
            )
        )
        // The sanity coordinator receives the raw configuration, not a derived object.
        bluetoothSanityCoordinator.interactionManagerConfiguration = interactionManagerConfiguration
    }

    /**
     * Detections with beacon ids go through the major/minor path; all others go through the
     * device-id and RSSI-at-one-meter path. In both paths RSSI is widened with `toInt()` before
     * crossing JNI.
     */
    override fun onBleDeviceDetection(bleDetection: BleDetection) {
        if (bleDetection.device.hasBeaconIds()) {
            feedInteractionDataWithMajorMinor0(nativePtr, bleDetection.device.uuid, bleDetection.device.major, bleDetection.device.minor, bleDetection.rssi.toInt(), bleDetection.timestamp)
        } else {
            feedInteractionDataWithRssiAtOneMeterValue0(nativePtr, bleDetection.device.uuid, bleDetection.device.deviceId, bleDetection.device.rssiAtOneMeter, bleDetection.rssi.toInt(), bleDetection.timestamp)
        }
    }

    /**
     * This callback and the ones below only relay scanner and advertiser events to the sanity
     * coordinator, which counts them to decide whether Bluetooth is healthy.
     */
    override fun onScanStart() {
        bluetoothSanityCoordinator.onScanStarted()
    }

    override fun onScanStop() {
        bluetoothSanityCoordinator.onScanStopped()
    }

    override fun onConnectionQueued() {
        bluetoothSanityCoordinator.onConnectionQueued()
    }

    override fun onConnectionSuccess() {
        bluetoothSanityCoordinator.onGattConnectionSucceeded()
    }

    override fun onConnectionError() {
        bluetoothSanityCoordinator.onGattConnectionFailed()
    }

    override fun onScan() {
        bluetoothSanityCoordinator.onScanResultCounted()
    }

    override fun onAdvertiserStart() {
        bluetoothSanityCoordinator.onAdvertisementStarted()
    }

    override fun onAdvertiserStop() {
        bluetoothSanityCoordinator.onAdvertisementStopped()
    }

    override fun onAdvertiseSuccess() {
        bluetoothSanityCoordinator.clearAdvertisementFailure()
    }

    override fun onAdvertiseError() {
        bluetoothSanityCoordinator.flagAdvertisementFailure()
    }

    /**
     * Invoked by the sanity coordinator; handled by `onBluetoothSanityFailed`.
     */
    override fun onBluetoothEnteredBadState() {
        onBluetoothSanityFailed()
    }

    override fun onBluetoothBadStateRestored() {
        onBluetoothRecovered()
    }

    /**
     * Language changes do not affect BLE, so this is a no-op.
     */
    override fun onUserManagerPreferredLanguageUpdated(newLangCode: String?) {}

    /**
     * Invalid sessions keep this listener registered so a later update can still start
     * advertising. After the first valid session the listener is removed, so further session
     * changes do not restart the advertiser.
     */
    override fun onUserManagerUserSessionUpdated(newSession: UserSession?) {
        if (newSession == null || TextUtils.isEmpty(newSession.userDeviceShortIdentifier)) {
            Plog.w("UserSession or userDeviceShortIdentifier is not valid. Won't start BLE Advertisement. UserSession = $newSession")
            return
        }
        startAdvertisingForSession(newSession)
        userManager.removeListener(this)
    }

    /**
     * Only fully ON and OFF are handled; TURNING_ON and TURNING_OFF are ignored.
     */
    override fun onStateChanged(state: Int) {
        if (state == BluetoothAdapter.STATE_ON) {
            startBleScanning()
        } else if (state == BluetoothAdapter.STATE_OFF) {
            stopBle()
        }
    }

    /**
     * Registers for configuration, adapter-state, scanner, advertiser and sanity callbacks before
     * scanning starts, so no early event is lost.
     */
    private fun start() {
        if (!isRunning.compareAndSet(false, true)) {
            Plog.i("${InteractionManager::class.java} is already running.")
            return
        }
        configurationManager.addListener(this)
        BluetoothStateChangeReceiver.getInstance().addListener(context, this)


        bleDeviceScanner.addListener(this)
        bleDeviceAdvertiser.addListener(this)
        bluetoothSanityCoordinator.addListener(this)

        startBleScanning()
    }

    /**
     * Unregisters every source, including the `UserManager` listener that `startAdvertising` may
     * have left registered, then halts BLE and the restart worker.
     */
    private fun stop() {
        if (!isRunning.compareAndSet(true, false)) {
            Plog.i("${InteractionManager::class.java} is not already running")
            return
        }
        userManager.removeListener(this)
        configurationManager.removeListener(this)
        BluetoothStateChangeReceiver.getInstance().removeListener(context, this)

        bleDeviceScanner.removeListener(this)
        bleDeviceAdvertiser.removeListener(this)
        bluetoothSanityCoordinator.removeListener(this)

        stopBle()
        timeoutHandle.stop()
    }

    /**
     * Starting scanning also tries to start advertising, so every restart path restores both.
     */
    private fun startBleScanning() {
        bleDeviceScanner.start()
        startAdvertising()
    }

    private fun stopBle() {
        bleDeviceScanner.stop()
        bleDeviceAdvertiser.stop()
    }

    /**
     * Stops both the scanner and the advertiser, not only scanning.
     */
    override fun onScanFailed() {
        stopBle()
    }

    override fun onBleRestored() {
        startBleScanning()
    }

    /**
     * The listener is added before the session is read. A session that appears between the read
     * and the check is then still delivered through `onUserManagerUserSessionUpdated`.
     */
    private fun startAdvertising() {
        userManager.addListener(this)
        val currentUserSession = userManager.currentUserSession
        if (currentUserSession == null || TextUtils.isEmpty(currentUserSession.userDeviceShortIdentifier)) {
            Plog.w("UserSession or userDeviceShortIdentifier is not valid. Won't start BLE Advertisement. UserSession = $currentUserSession")
            return
        }
        // With a valid session in hand there is nothing left to wait for, so the listener is
        // dropped before advertising starts.
        userManager.removeListener(this)
        startAdvertisingForSession(currentUserSession)
    }

    private fun startAdvertisingForSession(userSession: UserSession) {
        // The device id must be set before `start()` so that the first advertisement carries it.
        bleDeviceAdvertiser.setDeviceId(userSession.userDeviceShortIdentifier)
        bleDeviceAdvertiser.start()
    }

    /**
     * Handles a failed sanity check in this order: stop BLE, try a power cycle, show notification
     * 2001, tell the feature coordinator, then schedule a restart after `restartDelayMillis` (30
     * 000 ms). `onBluetoothRecovered` cancels the same notification id.
     */
    private fun onBluetoothSanityFailed() {
        stopBle()
        Plog.w("Bluetooth scanning sanity check failed. Power cycle bluetooth and notify user")
        powerCycleBluetooth()
        NotificationHelper.showNotification(
            context,
            2001,
            "WorkSafe needs your attention",
            "Please open WorkSafe app to ensure there are no warnings. If this warning persists, please restart your phone.",
            R.drawable.ic_worksafe,
            createLaunchPendingIntent()
        )
        featureAvailabilityCoordinator.onScanFailed()
        // The restart is scheduled unconditionally. If the coordinator also reports recovery,
        // `startBleScanning` can run twice: once on recovery and once after the delay.
        runOnBackgroundDelayed(timeoutHandle, restartDelayMillis) {
            startBleScanning()
        }
    }

    private fun createLaunchPendingIntent(): PendingIntent {
        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        // Request code 0 with `FLAG_UPDATE_CURRENT` means repeated failures reuse and refresh the
        // same pending intent instead of creating new ones.
        return PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    @SuppressLint("MissingPermission")
    private fun powerCycleBluetooth() {
        // Returns without power cycling when the system has no `BluetoothManager` or no adapter.
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
            ?: return
        val bluetoothAdapter = bluetoothManager.adapter
            ?: return
        val toCheck = intArrayOf(
            BluetoothProfile.A2DP,
            BluetoothProfile.GATT,
            BluetoothProfile.HEADSET,
            BluetoothProfile.HEALTH,
            BluetoothProfile.GATT_SERVER,
        )
        // Lazily evaluated so that checking stops at the first connected profile
        val connectionStates = toCheck
            .asSequence()
            .map { bluetoothAdapter.getProfileConnectionState(it) }
        // `any` on the lazy sequence stops at the first CONNECTED or CONNECTING profile. For
        // example, if A2DP is connected, the GATT, HEADSET, HEALTH and GATT_SERVER states are
        // never queried.
        val anyConnected = connectionStates.any { it == BluetoothProfile.STATE_CONNECTED || it == BluetoothProfile.STATE_CONNECTING }
        // Power cycling is skipped while any listed profile is active, so an ongoing connection is
        // not dropped. BLE stays stopped until the delayed restart.
        if (anyConnected) {
            Plog.w("There is an active gatt connection. Don't power cycle bluetooth!")
            return
        }
        Plog.v("Power cycling bluetooth")
        BluetoothController.getInstance().powerCycle(context)
    }

    /**
     * Reverses the failure handling: restarts BLE, removes notification 2001 and reports recovery
     * to the feature coordinator.
     */
    private fun onBluetoothRecovered() {
        startBleScanning()
        NotificationHelper.cancelNotification(context, 2001)
        featureAvailabilityCoordinator.onBleRestored()
    }

    companion object {
        /**
         * Thirty seconds, converted to 30 000 ms for `runOnBackgroundDelayed`.
         */
        private val restartDelayMillis = TimeUnit.SECONDS.toMillis(30)
    }
}
