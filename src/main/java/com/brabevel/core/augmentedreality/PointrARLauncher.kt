package com.brabevel.core.augmentedreality

import android.content.ComponentName
import android.content.Context
import android.content.Intent

import androidx.core.content.ContextCompat

/**
 * Helper class used to launch AR mode (MainUnityActivity).
 */
class PointrARLauncher {

    companion object {
        /**
         * Starts AR activity for client to use/interact with AR mode.
         * @param context - Context of activity to launch the new AR Activity with
         * @param callingActivity - Argument to tell where we should return to when the AR activity is closed.
         * @param facilityId - Optional argument. Facility id passed to the AR activity.
         */
        fun startARActivity(context: Context, callingActivity: String, facilityId: Int? = null){
            // The activity is resolved by class name, so renaming or moving it breaks this launch
            // without a compile error.
            val className = "com.brabevel.core.augmentedreality.MainUnityActivity"
            val componentName = ComponentName(context, className)
            val transferIntent = Intent().setComponent(componentName)
            // A new task is needed because the context passed in may not be an activity.
            transferIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            transferIntent.action = "startUnity"
            // The extra is added only when an id is given, so the receiver must treat its absence
            // as no facility.
            facilityId?.let {
                transferIntent.putExtra("BUNDLE_FACILITY_ID", it)
            }

            // Lets the AR activity know where to return when it closes.
            transferIntent.putExtra("callingActivity", callingActivity)
            ContextCompat.startActivity(context, transferIntent, null)
        }
    }
}
