/*
 * Exercises PWADownloadListener.onDownloadStart against an activity that Robolectric has set up. A
 * base64 data URL is decoded into a file in the app's external Downloads directory and opened
 * through a content URI. Any other URL is handed as it is to a viewing activity, together with its
 * MIME type. Each test reads the activity's next started intent from its shadow.
 */
package com.ixvetra.wex.issgroup.webview

import android.content.Intent
import android.net.Uri
import android.os.Environment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import com.ixvetra.wex.issgroup.ExtraViewActivity
import com.ixvetra.wex.issgroup.util.forgetFileProviderRoots
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PWADownloadListenerTest {
    // MainActivity hands itself to the listener.
    private val app = Robolectric.buildActivity(ExtraViewActivity::class.java).setup().get()

    @Before
    fun roots() = forgetFileProviderRoots()

    @Test
    fun dataUrlIsSavedDecodedAndOpened() {
        // The saved file must hold exactly the bytes of Hello, so the listener has to decode the
        // base64 payload rather than write the URL text. The length 5 matches those bytes.
        PWADownloadListener(app).onDownloadStart("data:text/plain;base64,SGVsbG8=", null, null, "text/plain", 5)

        val view = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("content", view.data!!.scheme)
        assertEquals("com.ixvetra.wex.barclays.fileprovider", view.data!!.authority)
        assertEquals("text/plain", view.type)
        // single() also checks that exactly one file was written. Its name must equal the last
        // path segment of the content URI handed to the viewer.
        val saved = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.listFiles()!!.single()
        assertEquals(view.data!!.lastPathSegment, saved.name)
        assertArrayEquals("Hello".toByteArray(), saved.readBytes())
    }

    @Test
    fun otherUrlGoesToTheViewer() {
        PWADownloadListener(app).onDownloadStart("https://localhost/report.pdf", null, null, "application/pdf", 10)

        val view = shadowOf(app).nextStartedActivity
        assertEquals(Uri.parse("https://localhost/report.pdf"), view.data)
        assertEquals("application/pdf", view.type)
    }
}
