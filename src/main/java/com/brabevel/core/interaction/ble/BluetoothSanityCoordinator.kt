/*
 * Watches Bluetooth scanning and advertising for signs the stack has stopped working, and tells
 * listeners when it goes bad or recovers. Counter methods run as scan results, queued connections
 * and GATT outcomes occur; each scan stop judges the counts since the previous stop and zeroes
 * them. Advertisement failures are flagged during a period and judged at the next advertisement
 * start. Scanning and advertising keep separate bad-state flags and failure streaks but share both
 * listener events.
 */
package com.brabevel.core.interaction.ble

import com.brabevel.advertiseWith
import com.brabevel.core.configuration.InteractionManagerConfiguration
import com.brabevel.core.nativecore.wrappers.Plog
import com.brabevel.core.util.PTRAdvertiserImpl
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class BluetoothSanityCoordinator(var interactionManagerConfiguration: InteractionManagerConfiguration) : PTRAdvertiserImpl<BluetoothSanityCoordinator.Listener>() {

    interface Listener {
        fun onBluetoothEnteredBadState()
        fun onBluetoothBadStateRestored()
    }

    /**
     * These three counters cover one scan period, from one scan stop to the next; checkScanSanity
     * reads and then zeroes them.
     */
    private val scanCount = AtomicInteger(0)
    private val queuedConnectionCount = AtomicInteger(0)
    private val successfulGattCount = AtomicInteger(0)
    /**
     * Counts failed scan checks in a row; a passing check or the firing of the bad-state event
     * sets it back to zero.
     */
    private val consecutiveScanSanityFailures = AtomicInteger(0)
    private val failedGattCount = AtomicInteger(0)

    private val advertisementFailed = AtomicBoolean(false)
    private val consecutiveAdvertisementSanityFailures = AtomicInteger(0)

    /**
     * Set once a bad-state event has fired; only while set does a passing check send
     * onBluetoothBadStateRestored.
     */
    private val scanBadState = AtomicBoolean(false)
    private val advertisementBadState = AtomicBoolean(false)

    fun onScanStarted() {
        Plog.v("Bluetooth Scan started")
    }

    fun onScanStopped() {
        Plog.v("Bluetooth Scan stopped")
        checkScanSanity()
    }

    fun onAdvertisementStarted() {
        Plog.v("Bluetooth Advertisement started")
        checkAdvertisementSanity()
    }

    fun onAdvertisementStopped() {
        Plog.v("Bluetooth advertisement stopped")
    }

    fun clearAdvertisementFailure() {
        advertisementFailed.set(false)
    }

    /**
     * A flag raised any time before the next onAdvertisementStarted makes that check fail; several
     * flags in one period count as one failure.
     */
    fun flagAdvertisementFailure() {
        advertisementFailed.set(true)
    }

    fun onScanResultCounted() {
        Plog.v("Bluetooth scan count is ${scanCount.incrementAndGet()}")
    }

    fun onConnectionQueued() {
        Plog.v("Queued connection count is ${queuedConnectionCount.incrementAndGet()}")
    }

    fun onGattConnectionSucceeded() {
        Plog.v("Successful GATT connection count is ${successfulGattCount.incrementAndGet()}")
    }

    fun onGattConnectionFailed() {
        Plog.v("Failed Gatt connection count is ${failedGattCount.incrementAndGet()}")
    }

    /**
     * The snapshot is taken before the reset, so the next period starts from zero even when this
     * check returns early on failure.
     */
    private fun checkScanSanity() {
        //Store values temporarily
        val successfulConnections = successfulGattCount.get()
        val queuedDevices = queuedConnectionCount.get()
        val scanResults = scanCount.get()

        //Reset them
        resetScanCounters()

        if (scanResults == 0) {
            //How do you have queued device if there is no scan result :/
            Plog.w("There is no scan result in last period. Something is wrong. Record sanity check failure")
            handleScanSanityFailure()
            return
        }

        Plog.v("Successful connection count is $successfulConnections")
        Plog.v("Queued device count is $queuedDevices")

        // Example: 5 results, 2 queued and 0 successful fails; 5 results with 0 queued passes,
        // since nothing needed connecting; any queued count with one success passes.
        when {
            queuedDevices == 0 -> Plog.i("There are no new and interesting devices around!")
            successfulConnections == 0 -> {
                Plog.w("$queuedDevices interesting queued devices but no successful connection. Record sanity check failure")
                handleScanSanityFailure()
                return
            }
        }


        // A passing check after only below-threshold failures sends nothing but still clears the
        // streak.
        if (scanBadState.get()) {
            Plog.v("Previous scan sanity check failed. Now restored. Sending bad bluetooth state restored event")
            advertiseWith { it.onBluetoothBadStateRestored() }
        }

        scanBadState.set(false)
        consecutiveScanSanityFailures.set(0)

    }

    private fun handleScanSanityFailure() {
        // With a threshold of 3, the third consecutive failure fires the event and zeroes the
        // streak, so a still-failing scanner fires again at the sixth; a threshold of 1 or less
        // fires on every failure.
        if (consecutiveScanSanityFailures.incrementAndGet() >= interactionManagerConfiguration.getDeviceScannerSanityCycleThresholdAndroid()) {
            Plog.w("Sanity check failed ${consecutiveScanSanityFailures.get()} times consecutively. Firing bluetooth bad state event")
            scanBadState.set(true)
            consecutiveScanSanityFailures.set(0)
            advertiseWith { it.onBluetoothEnteredBadState() }
        } else {
            Plog.i("Sanity check failed ${consecutiveScanSanityFailures.get()} times consecutively, but it's below threshold [${interactionManagerConfiguration.getDeviceScannerSanityCycleThresholdAndroid()}]")
        }
    }

    private fun resetScanCounters() {
        successfulGattCount.set(0)
        queuedConnectionCount.set(0)
        scanCount.set(0)
    }

    private fun checkAdvertisementSanity() {
        val advertisementOk = !advertisementFailed.get()

        resetAdvertisementState()

        if (!advertisementOk) {
            handleAdvertisementSanityFailure()
            return
        }
        Plog.v("Advertisement sanity check is successful.")

        if (advertisementBadState.get()) {
            Plog.v("Previous advertisement sanity check failed. Now resorted. Sending bad bluetooth state is restored")
            advertiseWith { it.onBluetoothBadStateRestored() }
        }

        advertisementBadState.set(false)
        consecutiveAdvertisementSanityFailures.set(0)
    }

    private fun handleAdvertisementSanityFailure() {
        // Here the streak is not zeroed when the event fires, so with a threshold of 2 every
        // failure from the second onward fires onBluetoothEnteredBadState until a passing check
        // resets it.
        if (consecutiveAdvertisementSanityFailures.incrementAndGet() >= interactionManagerConfiguration.getDeviceAdvertiseSanityCycleThresholdAndroid()) {
            Plog.w("Advertisement sanity check failed ${consecutiveAdvertisementSanityFailures.get()} times consecutively. Firing bluetooth bad state event")
            advertisementBadState.set(true)
            advertiseWith { it.onBluetoothEnteredBadState() }
        } else {
            Plog.w("Advertisement sanity check failed ${consecutiveAdvertisementSanityFailures.get()} times consecutively, but it's below threshold ${interactionManagerConfiguration.getDeviceAdvertiseSanityCycleThresholdAndroid()}")
        }

    }

    // Only the per-period failure flag is reset; the consecutive failure count is kept until a successful check
    private fun resetAdvertisementState() {
        advertisementFailed.set(false)
    }
}
