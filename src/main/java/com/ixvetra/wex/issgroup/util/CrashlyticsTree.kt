/*
 * A Timber tree that sends info-level and higher messages to Crashlytics under the given user id,
 * and records throwables together with the current WebView provider's name, package and version.
 */
package com.ixvetra.wex.issgroup.util

import android.content.Context
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixvetra.wex.issgroup.webview.Helper
import timber.log.Timber

class CrashlyticsTree(private val context: Context, uuid: String) : Timber.Tree() {

    private val crashlytics = FirebaseCrashlytics.getInstance()

    init {
        crashlytics.setUserId(uuid)
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Verbose and debug messages are dropped; every other priority is logged.
        if (priority == Log.VERBOSE || priority == Log.DEBUG) {
            return
        }

        crashlytics.log(message)

        if (t != null) {
            // The provider info may be null, in which case each field is formatted as the text
            // "null".
            val webViewProvider = Helper.getCurrentWebViewPackageInfo(context)
            crashlytics.log(
                String.format(
                    "Webview: %s (%s) V.%s",
                    webViewProvider?.applicationInfo?.name,
                    webViewProvider?.packageName,
                    webViewProvider?.versionName
                )
            )

            crashlytics.recordException(t)
        }
    }
}
