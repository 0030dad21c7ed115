/*
 * Supplies the explicit intent that is delivered to this receiver. handleIntent does nothing with
 * it, so any work on delivery is done by the base class.
 */
package com.brabevel.core.receiver

import android.content.Context
import android.content.Intent

/**
 * Woken by the service's alarm: the base class restarts Pointr if it ran before and is now off.
 */
class StartupBroadcastReceiver : PointrBroadcastReceiver<PointrBroadcastReceiver.Listener>() {

    override fun handleIntent(context: Context, intent: Intent) {}

    companion object {
        /**
         * The action takes part in Intent.filterEquals, so a PendingIntent made from this intent
         * matches only intents with the same action.
         */
        private const val STARTUP_ACTION = "com.brabevel.core.receiver.STARTUP_ACTION"

        @JvmStatic
        fun createStartupIntent(context: Context): Intent =
            Intent(context, StartupBroadcastReceiver::class.java).setAction(STARTUP_ACTION)
    }
}
