/*
 * Power-cycles the Bluetooth adapter through one shared instance: it disables the radio at once
 * and posts the enable to the main looper 3000 ms later.
 */
package com.brabevel

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.brabevel.core.nativecore.wrappers.Plog

/**
 * Turns the Bluetooth radio off and on again to recover it from a bad state.
 */
class BluetoothController private constructor() {

    @Suppress("DEPRECATION", "MissingPermission")
    fun powerCycle(context: Context) {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        // getDefaultAdapter gives null on a device without Bluetooth, and then nothing is done.
        if (adapter == null) {
            Plog.w("No bluetooth adapter. Can't power cycle bluetooth")
            return
        }
        try {
            // If disabling is refused, the enable is never scheduled, so the radio is left as it
            // was.
            adapter.disable()
            // The enable runs on the main thread after POWER_CYCLE_DELAY_MILLIS, whatever thread
            // called powerCycle.
            Handler(Looper.getMainLooper()).postDelayed({ adapter.enable() }, POWER_CYCLE_DELAY_MILLIS)
        } catch (e: SecurityException) {
            Plog.e("Not allowed to power cycle bluetooth: ${e.message}")
        }
    }

    companion object {
        private const val POWER_CYCLE_DELAY_MILLIS = 3000L
        private val instance = BluetoothController()

        @JvmStatic
        fun getInstance(): BluetoothController = instance
    }
}
