/*
 * Context checks for a missing system feature and a non-interactive screen via PowerManager;
 * isFeatureMissing exposes the first as a plain function.
 */
package com.brabevel

import android.content.Context
import android.os.PowerManager

fun Context.missingSystemFeature(name: String): Boolean {
    return !packageManager.hasSystemFeature(name)
}

// Returns true when the screen is NOT interactive.
fun Context.isScreenNotInteractive(): Boolean {
    return !(getSystemService(Context.POWER_SERVICE) as PowerManager).isInteractive
}

fun isFeatureMissing(context: Context, name: String): Boolean = context.missingSystemFeature(name)
