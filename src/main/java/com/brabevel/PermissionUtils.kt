/*
 * Checks runtime permissions through ContextCompat.checkSelfPermission; hasPermissions needs every
 * listed one granted, and the location and camera shortcuts return false for a null context
 * instead of failing. The top-level hasLocationPermissions offers the same check as a plain
 * function.
 */
package com.brabevel

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object PermissionUtils {

    @JvmStatic
    fun hasLocationPermissions(context: Context?): Boolean {
        return context?.let {
            hasPermissions(
                it, listOf(
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION
                )
            )
        } ?: kotlin.run { false }
    }

    @JvmStatic
    fun hasPermissions(context: Context, permissions: List<String>): Boolean {
        // Returns false at the first denied permission; an empty list gives true.
        permissions.forEach { permission ->
            if (ContextCompat.checkSelfPermission(
                    context,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }

    @JvmStatic
    fun hasCameraPermission(context: Context?): Boolean {
        return context?.let {
            hasPermissions(it, listOf(Manifest.permission.CAMERA))
        } ?: kotlin.run { false }
    }
}

fun hasLocationPermissions(context: Context?): Boolean = PermissionUtils.hasLocationPermissions(context)
