/*
 * Checks that the user manager, given a session through ShadowUserManagerImpl.handSession, puts a
 * new preferred language into that session and tells listeners of it. It also checks that logout
 * tells listeners and then leaves the manager with no session.
 */
package com.brabevel.core.management

import multiplatform.ShadowUserManagerImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserManagerTest {

    @After
    fun forgetInstance() {
        forgetPointr()
    }

    @Test
    fun preferredLanguageAndLogoutReachTheListenersAndLogoutEndsTheSession() {
        val pointr = runningPointr()
        ShadowUserManagerImpl.handSession(pointr, UserSession("token", "device", "en", "a1b2"))
        val users = pointr.userManager!!
        val heard = mutableListOf<Any?>()
        users.addListener(object : UserManager.Listener {
            override fun onUserManagerUserSessionUpdated(userSession: UserSession?) { heard.add(userSession) }
            override fun onUserManagerPreferredLanguageUpdated(preferredLanguage: String?) { heard.add(preferredLanguage) }
        })

        // The language is set with false as the second argument and must reach the stored session
        // as well as the listener.
        users.setPreferredLanguage("de", false)
        assertEquals("de", users.currentUserSession!!.preferredLanguage)
        users.logout()

        // There are exactly two entries. The language change gives only "de", since a session
        // update would have added a non-null session. Logout gives the one null.
        assertEquals(listOf("de", null), heard)
        assertNull(users.currentUserSession)
    }
}
