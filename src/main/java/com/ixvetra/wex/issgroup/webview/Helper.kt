/*
 * Two lookups for the web host: an installed app's launch intent from the PackageManager, and the
 * package that supplies the WebView.
 */
package com.ixvetra.wex.issgroup.webview

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.webkit.WebView
import androidx.webkit.WebViewCompat

object Helper {

    /**
     * The launch intent of an installed app, or null when the package is not installed or has no
     * launcher activity.
     */
    @JvmStatic
    fun getLaunchIntentForPackage(context: Context, packageName: String): Intent? =
        context.packageManager.getLaunchIntentForPackage(packageName)

    /**
     * The package that provides the system WebView, or null when none can be found.
     */
    @JvmStatic
    fun getCurrentWebViewPackageInfo(context: Context): PackageInfo? =
        WebView.getCurrentWebViewPackage() ?: WebViewCompat.getCurrentWebViewPackage(context)
}
