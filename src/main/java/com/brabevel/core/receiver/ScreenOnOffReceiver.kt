/*
 * Relays screen on and off broadcasts to listeners, passing true when the screen turned off and
 * false when it turned on. It registers in code, as these broadcasts require, and only while it
 * has listeners. A single lazily created instance is shared through getInstance.
 */
package com.brabevel.core.receiver

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.brabevel.advertiseWith
import kotlin.jvm.JvmStatic

class ScreenOnOffReceiver : PointrBroadcastReceiver<ScreenOnOffReceiver.ScreenListener>() {

    override fun handleIntent(context: Context, intent: Intent) {
        if (Intent.ACTION_SCREEN_OFF == intent.action) {
            advertiser.advertiseWith { it.onScreenStateChanged(true) }
        } else if (Intent.ACTION_SCREEN_ON == intent.action) {
            advertiser.advertiseWith { it.onScreenStateChanged(false) }
        }
    }

    override fun onRegister(context: Context) {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_SCREEN_ON)
        // Both actions share one filter, so one registration and one unregisterReceiver cover
        // them.
        context.registerReceiver(this, filter)
    }

    override fun onUnregister(context: Context) {
        context.unregisterReceiver(this)
    }

    interface ScreenListener: PointrBroadcastReceiver.Listener{
        fun onScreenStateChanged(screenOff: Boolean)
    }

    companion object {

        @get:JvmName("instanceOrNew")
        private var instance: ScreenOnOffReceiver? = null
            get() {
                if (field == null) {
                    field = ScreenOnOffReceiver()
                }
                return field
            }

        @Synchronized
        @JvmStatic
        fun getInstance(): ScreenOnOffReceiver {
            // The getter fills the field on first read, so !! cannot fail, and @Synchronized stops
            // concurrent first calls from making two instances.
            return instance!!
        }
    }

}
