/*
 * Checks runtime permission states for an activity held weakly and broadcasts results to listeners
 * through notifyEach, which comes from PTRAdvertiserImpl. handleResults keeps only the three
 * recognized permissions and classifies each one as granted, denied or permanently denied. A
 * granted permission is also passed to Pointr's feature coordinator before the listeners hear
 * about it.
 */
package com.brabevel.core.management

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.brabevel.notifyEach
import com.brabevel.orElse
import com.brabevel.core.util.PTRAdvertiserImpl

import java.lang.ref.WeakReference

class PermissionManager(activity: Activity) : PTRAdvertiserImpl<PermissionManager.PermissionListener?>() {

    /**
     * A weak reference keeps the manager from holding the activity alive; once the activity is
     * collected, the let yields null and both checks fall back to false.
     */
    private val activityRef = WeakReference(activity)

    enum class PTRPermissionType {
        STORAGE, CAMERA, LOCATION
    }

    enum class PTRPermissionState {
        GRANTED, DENIED, PERMANENTLY_DENIED
    }

    fun isGranted(permission: String) = orElse(
        activityRef.get()?.let {
            ContextCompat.checkSelfPermission(
                it,
                permission
            ) == PackageManager.PERMISSION_GRANTED
        }
    ) { false }

    private fun shouldShowRationale(permission: String) = orElse(activityRef.get()?.let {
        ActivityCompat.shouldShowRequestPermissionRationale(it, permission)
    }) { false }

    /**
     * Any other permission string maps to null, and handleResults then skips it without telling
     * listeners.
     */
    private fun toPermissionType(permission: String): PTRPermissionType? = when (permission) {
        Manifest.permission.WRITE_EXTERNAL_STORAGE -> PTRPermissionType.STORAGE
        Manifest.permission.CAMERA -> PTRPermissionType.CAMERA
        Manifest.permission.ACCESS_FINE_LOCATION -> PTRPermissionType.LOCATION
        else -> null
    }

    fun handleResults(permissions: Array<String>) {
        permissions.forEach {
            val permissionType = toPermissionType(it)
            if (permissionType != null) {
                val state = when {
                    isGranted(it) -> {
                        // Each granted permission is reported on its own as a one-element list,
                        // and nothing is reported if getPointr returns null.
                        Pointr.getPointr()?.featureAvailabilityCoordinator?.onPermissionsGranted(listOf(it))
                        PTRPermissionState.GRANTED
                    }
                    // For example, CAMERA denied while the rationale is still shown becomes
                    // DENIED; once the rationale stops showing, it is read as PERMANENTLY_DENIED.
                    // A missing activity also lands in that last case.
                    shouldShowRationale(it) -> PTRPermissionState.DENIED
                    else -> PTRPermissionState.PERMANENTLY_DENIED
                }
                // Inside the lambda, it is the listener and shadows the permission string;
                // permissionType is captured from the outer loop.
                notifyEach { it.onPermissionResult(PermissionResult(permissionType, state)) }
            }
        }
    }

    /**
     * Equality and hashCode use only type and state, so two results for the same permission and
     * outcome compare equal.
     */
    class PermissionResult(
        private val type: PTRPermissionType,
        private val state: PTRPermissionState)
    {
        override fun equals(other: Any?): Boolean = when {
            this === other -> true
            other is PermissionResult
                    && type == other.type
                    && state == other.state -> true
            else -> false
        }

        override fun hashCode(): Int = 31 * type.hashCode() + state.hashCode()

        override fun toString(): String = "PermissionResult(" +
                "permissionType=$type, " +
                "permissionState=$state" +
                ")"
    }

    interface PermissionListener {
        /**
         * The parameter is nullable, although handleResults always passes a non-null result.
         */
        fun onPermissionResult(result: PermissionResult?)
    }
}
