/*
 * Forwards a custom-scheme deep link or starts MainActivity, then finishes itself, so this
 * activity only dispatches. Links are routed by host. launch-action starts an action listed in
 * allowedActions. launch opens an app listed in allowedPackages. Any other host is reopened over
 * https in MainActivity, but only if it equals the configured hostname. A rejected link shows a
 * toast and then falls back to MainActivity.
 */
package com.ixvetra.wex.issgroup

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.ixvetra.wex.issgroup.webview.Helper
import timber.log.Timber

class LauncherActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!evaluateDeepLink()) {
            // no intent filters, start normal application
            startActivity(Intent(this, MainActivity::class.java))
        }

        finish()
    }

    private fun evaluateDeepLink(): Boolean {
        val data = intent.data
        // A link with the custom scheme but no host is not treated as a deep link and goes
        // straight to MainActivity.
        if (data != null && data.scheme == getString(R.string.custom_scheme) && data.host != null) {

            val validatedIntent = when(data.host) {
                "launch-action" -> this.validateActionIntent(data)
                "launch" -> this.validatePackageIntent(data)
                else -> this.validateViewIntent(data)
            }

            if (validatedIntent != null) {
                Timber.i("Launching intent $validatedIntent")
                this.startActivity(validatedIntent)
                return true
            }
            Toast.makeText(this, R.string.error_something_wrong, Toast.LENGTH_LONG).show()
        }
        return false
    }

    private fun validateActionIntent(data: Uri): Intent? {
        // The path without its leading slash, e.g. /a.b gives a.b. Rejected if the link has no path.
        val packageName = data.path?.takeIf { it.isNotEmpty() }?.substring(1) ?: return null

        return if (this.isMatching(packageName, EnvironmentProvider.allowedActions)) {
            Intent(packageName)
        } else {
            Timber.e(
                SecurityException("Atempt to open unauthorized action: $packageName"),
                "Atempt to open unauthorized action: $packageName"
            )
            null
        }
    }

    private fun validatePackageIntent(data: Uri): Intent? {
        // Same path rule as validateActionIntent. A path of just "/" gives an empty name, which
        // matches only if the list holds an empty string.
        val packageName = data.path?.takeIf { it.isNotEmpty() }?.substring(1) ?: return null

        return if (this.isMatching(packageName, EnvironmentProvider.allowedPackages)) {
            Helper.getLaunchIntentForPackage(this, packageName)
        } else {
            Timber.e(
                SecurityException("Atempt to open unauthorized app: $packageName"),
                "Atempt to open unauthorized app: $packageName"
            )
            null
        }
    }

    private fun validateViewIntent(data: Uri): Intent? {
        return if (data.host == EnvironmentProvider.getHostname(this)) {
            val httpsIntent = data.buildUpon().scheme("https").build();
            Intent(Intent.ACTION_VIEW, httpsIntent, this, MainActivity::class.java)
        } else {
            null
        }
    }

    /**
     * Exact, case-sensitive comparison. A null list counts as empty, so nothing matches until the
     * lists are set.
     */
    private fun isMatching(intent: String, allowedIntents: List<String>?): Boolean {
        for (searchIntent in allowedIntents.orEmpty()) {
            if (searchIntent == intent) {
                return true
            }
        }
        return false
    }
}
