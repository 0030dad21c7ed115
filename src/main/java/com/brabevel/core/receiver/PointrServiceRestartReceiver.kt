/*
 * Restarts the Pointr foreground service when it receives the intent built by createRestartIntent.
 * It uses the service parameters carried in that intent and the saved keep-CPU-on flag. If Pointr
 * has not been created yet, the broadcast is ignored.
 */
package com.brabevel.core.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.brabevel.core.management.Pointr
import com.brabevel.core.service.PointrServiceParams

/**
 * Pointr might not be initialized at this state, thus,
 * pointr service will be restarted after this broadcast only if pointr is initialized.
 */
class PointrServiceRestartReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {


        if (intent != null && RESTART_ACTION == intent.action) {
            val pointrInstance = Pointr.getPointr()
            if (pointrInstance != null) {
                // Reads back the Parcelable that createRestartIntent stored under the same key.
                val params = intent.getParcelableExtra<PointrServiceParams>(BUNDLE_PARAMS)
                val isCPUwillBeKeptOn = pointrInstance.keyValueStore.getBoolean("POINTR_KEEP_CPU_ON")
                pointrInstance.startAsForegroundService(params, isCPUwillBeKeptOn)
            }
        }
    }

    companion object {


        private const val RESTART_ACTION = "com.brabevel.core.receiver.RESTART_ACTION"

        private const val BUNDLE_PARAMS = "BUNDLE_PARAMS"

        fun createRestartIntent(params: PointrServiceParams): Intent {
            // Only the action is set, and the params travel as a parcelable extra.
            val intent = Intent(RESTART_ACTION)
            intent.putExtra(BUNDLE_PARAMS, params)
            return intent
        }


    }
}
