/*
 * Checks that a running Pointr's app state manager hears the process go to the foreground and then
 * the background, driven by a Robolectric activity; the Pointr is forgotten after the test.
 */
package com.brabevel.core.management

import android.app.Activity
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppStateManagerTest {

    @After
    fun forget() {
        forgetPointr()
    }

    @Test
    fun theAppGoingToForegroundAndBackgroundIsHeard() {
        // The manifest's provider starts the process lifecycle on a device; Robolectric creates no
        // providers by itself.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        val appStateManager = runningPointr().appStateManager
        val changes = mutableListOf<Int>()
        appStateManager.addListener(object : AppStateManager.Listener {
            override fun onAppStateManagerChangeState(oldState: Int, newState: Int) {
                changes.add(newState)
            }
        })

        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        // The state is 2 once the activity is set up, which the listener heard as its second
        // change.
        assertEquals(2, appStateManager.appState)

        activity.pause().stop()
        // The process lifecycle delays its pause and stop notices, so the main looper's clock is
        // run on by a second before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // Started (7), resumed (2), then paused (8) and stopped (3) once the process lifecycle
        // notices the app went to the background.
        assertEquals(listOf(7, 2, 8, 3), changes)
        // appState ends at the last state the listener heard.
        assertEquals(3, appStateManager.appState)
    }
}
