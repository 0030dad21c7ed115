/*
 * Starts and finishes an activity that is named only as a class-name string, and queries AR
 * support through a helper class reached by reflection. Both launch calls build an explicit intent
 * to that same component with FLAG_ACTIVITY_NEW_TASK, and the action string tells starting apart
 * from finishing. The query methods each look up a static method by name that takes a Context,
 * make it accessible, invoke it and cast its result.
 */
package com.brabevel.core.augmentedreality

import android.content.ComponentName
import android.content.Context
import android.content.Intent

import androidx.core.content.ContextCompat

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

class ARHelper {

    /**
     * value is what goes into the intent extra, so Standard is sent as 0 and SingleTask as 1.
     */
    enum class ActivityLaunchModePreference(val value: Int) {
        Standard(0),
        SingleTask(1)
    }

    companion object {

        /**
         * With the defaults, the intent carries launch mode 0, an empty scene and showCloseButton
         * true, and it has no facility id extra at all.
         */
        fun startARActivity(context: Context,
            callingActivity: String,
            activityLaunchModePreference: ActivityLaunchModePreference = ActivityLaunchModePreference.Standard,
            facilityId: Int? = null,
            scene: String = "",
            showCloseButton: Boolean = true) {

            val arActivity = Intent().setComponent(ComponentName(context,
                    "com.brabevel.core.augmentedreality.MainUnityActivity"))
            // Android requires NEW_TASK when an activity is started from a Context that is not an
            // Activity, such as the application context.
            arActivity.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            arActivity.action = "startUnity"
            arActivity.putExtra("activityLaunchModePreference", activityLaunchModePreference.value)
            arActivity.putExtra("showCloseButton", showCloseButton)
            facilityId?.let {
                arActivity.putExtra("BUNDLE_FACILITY_ID", it)
            }
            arActivity.putExtra("callingActivity", callingActivity)
            arActivity.putExtra("scene", scene)

            ContextCompat.startActivity(context, arActivity, null)
        }

        /**
         * Sends an intent with action finish to the activity's component instead of closing
         * anything directly, so the result depends on how that activity handles the action.
         */
        fun finish(context: Context) {
            val arActivity = Intent().setComponent(ComponentName(context,
                "com.brabevel.core.augmentedreality.MainUnityActivity"))
            arActivity.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            arActivity.action = "finish"

            ContextCompat.startActivity(context, arActivity, null)
        }

        /**
         * False comes only from a ClassNotFoundException; every path that resolves the class
         * returns true.
         */
        fun isArLibraryPresent(): Boolean {
            try {
                val arClass = Class.forName("com.brabevel.core.augmentedreality.MainUnityActivity")
                if (arClass.name == "MainUnityActivity") {
                    return true
                }
            } catch (e: ClassNotFoundException) {
                return false
            }
            // The library counts as present whenever the activity class resolves
            return true
        }

        /**
         * getDeclaredMethod also finds non-public methods, and isAccessible lets them be invoked;
         * if the helper class or method is absent, the lookup exceptions propagate to the caller.
         */
        @Throws(ClassNotFoundException::class, NoSuchMethodException::class)
        private fun getUtilsMethod(methodName: String, parameterClass: Class<*>): Method {
            return Class.forName("com.brabevel.core.augmentedreality.ARUtils")
                .getDeclaredMethod(methodName, parameterClass).also { it.isAccessible = true }
        }

        fun isArSupported(context: Context): Boolean {
            // A null receiver works only because the target is expected to be static; an instance
            // method would fail at invoke.
            return getUtilsMethod("isArSupported", Context::class.java).invoke(null, context) as Boolean
        }

        fun isArStatusStillBeingProcessed(context: Context): Boolean {
            return getUtilsMethod("isArStatusStillBeingProcessed", Context::class.java).invoke(null, context) as Boolean
        }

        /**
         * The Throws annotation only declares the exceptions for Java callers; the other query
         * methods can throw the same ones without declaring them.
         */
        @Throws(ClassNotFoundException::class, IllegalAccessException::class, NoSuchMethodException::class,
            InvocationTargetException::class)
        fun getArCoreApkAvailabilityOrdinal(context: Context): Int {
            return getUtilsMethod("getArCoreApkAvailabilityOrdinal", Context::class.java).invoke(null, context) as Int
        }

        fun getArCoreApkAvailabilityName(context: Context): String? {
            return getUtilsMethod("getArCoreApkAvailabilityName", Context::class.java).invoke(null, context) as String
        }
    }
}
