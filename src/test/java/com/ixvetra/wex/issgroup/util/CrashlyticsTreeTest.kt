/*
 * Checks the application's logging setup. The installation id stored in default preferences must
 * be the crash reporter's user id and also what getInstallationIdentifier returns. Timber lines at
 * info and above must reach the crash reporter's log while debug lines don't, and an error's
 * exception must also be recorded.
 */
package com.ixvetra.wex.issgroup.util

import androidx.preference.PreferenceManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixvetra.wex.issgroup.WeXApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class CrashlyticsTreeTest {

    @Test
    fun infoAndAboveReachTheCrashReporterWithInstallationId() {
        val app = RuntimeEnvironment.getApplication() as WeXApplication
        val crashlytics = FirebaseCrashlytics.getInstance()
        val id = PreferenceManager.getDefaultSharedPreferences(app).getString(WeXApplication.INSTALLATION_ID, null)
        assertEquals(id, crashlytics.userId)
        assertEquals(id, app.getInstallationIdentifier())

        Timber.d("debug line")
        Timber.i("info line")
        val failure = IllegalStateException("boom")
        Timber.e(failure, "error line")

        // The debug line must be absent from every entry, not merely from exact matches.
        assertFalse(crashlytics.logs.any { it.contains("debug line") })
        assertTrue(crashlytics.logs.contains("info line"))
        // An entry starting with "Webview: " is expected as well, even though this test logs no
        // such line itself.
        assertTrue(crashlytics.logs.any { it.startsWith("Webview: ") })
        assertTrue(crashlytics.exceptions.contains(failure))
    }
}
