/*
 * Application class that sets up the app at startup. It installs MultiDex, initializes
 * EnvironmentProvider and the single pending-intent helper, and plants a Timber tree tagged with a
 * per-installation id.
 */
package com.ixvetra.wex.issgroup

import android.content.Context
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import androidx.preference.PreferenceManager
import com.ixvetra.wex.issgroup.util.CrashlyticsTree
import com.ixvetra.wex.issgroup.util.PendingIntentSingle
import java.util.UUID
import timber.log.Timber

class WeXApplication : MultiDexApplication() {
    companion object {
        const val INSTALLATION_ID = "INSTALLATION_ID"
    }

    override fun attachBaseContext(context: Context) {
        super.attachBaseContext(context)
        // Runs before onCreate, so the extra dex files are loaded before any app code needs them.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()

        // Comes first so EnvironmentProvider's lateinit state exists before the later steps or any
        // activity use it.
        EnvironmentProvider.init(this)

        PendingIntentSingle.initWith(this, "com.ixvetra.wex.issgroup.PENDING_INTENT_SINGLE")

        //init timber with installation id
        Timber.plant(CrashlyticsTree(this, getInstallationIdentifier()))
    }

    //get a unique installation id
    fun getInstallationIdentifier(): String {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // The first call creates a random UUID and stores it. Later calls return the stored value,
        // so the id stays the same across launches until app data is cleared.
        return if (sharedPreferences.contains(INSTALLATION_ID)) {
            sharedPreferences.getString(INSTALLATION_ID, null)!!
        } else {
            val randomUUID = UUID.randomUUID().toString()
            sharedPreferences.edit().putString(INSTALLATION_ID, randomUUID).apply()
            randomUUID
        }
    }
}
