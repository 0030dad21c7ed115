/*
 * Forwards system battery broadcasts to listeners. register and unregister pass a listener to the
 * base class, and onRegister and onUnregister attach and detach this receiver on the application
 * context for ACTION_BATTERY_CHANGED. On each matching broadcast the battery info is read once,
 * and the same BatteryInfo goes to every listener through the advertiser. One shared instance
 * comes from getInstance, so all listeners share one system registration.
 */
package com.brabevel.core.receiver

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.brabevel.BatteryInfoProvider
import com.brabevel.advertiseWith
import com.brabevel.core.management.models.BatteryInfo

/**
 * Tells its listeners the battery level and charging state whenever the system reports a change.
 */
class BatteryLevelChangeReceiver : PointrBroadcastReceiver<BatteryLevelChangeReceiver.BatteryLevelListener>() {

    override fun handleIntent(context: Context, intent: Intent) {
        if (Intent.ACTION_BATTERY_CHANGED == intent.action) {
            // Read once per broadcast, so every listener is handed the same values. The result may
            // be null, as the listener's parameter allows.
            val batteryInfo = BatteryInfoProvider.getBatteryInfo(context)
            advertiser.advertiseWith { it.onBatteryInfoChanged(batteryInfo) }
        }
    }

    override fun onRegister(context: Context) {
        // The receiver must be unregistered on the same context it was registered with, which is
        // why onUnregister also uses the application context.
        context.applicationContext.registerReceiver(this, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    }

    override fun onUnregister(context: Context) {
        context.applicationContext.unregisterReceiver(this)
    }

    fun register(context: Context, listener: BatteryLevelListener) = addListener(context, listener)

    fun unregister(context: Context, listener: BatteryLevelListener) = removeListener(context, listener)

    interface BatteryLevelListener : PointrBroadcastReceiver.Listener {
        fun onBatteryInfoChanged(batteryInfo: BatteryInfo?)
    }

    companion object {
        /**
         * Kotlin's lazy is synchronized by default, so concurrent first calls still share one
         * instance.
         */
        private val receiver: BatteryLevelChangeReceiver by lazy { BatteryLevelChangeReceiver() }

        @JvmStatic
        fun getInstance(): BatteryLevelChangeReceiver = receiver
    }
}
