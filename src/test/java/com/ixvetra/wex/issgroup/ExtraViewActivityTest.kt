/*
 * Starts ExtraViewActivity with a URL extra and checks that its web view loads exactly that URL
 * with JavaScript enabled, and that the close button finishes the activity.
 */
package com.ixvetra.wex.issgroup

import android.content.Intent
import android.webkit.WebView
import android.widget.ImageButton
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExtraViewActivityTest {

    @Test
    fun showsTheUrlExtraAndCloseFinishes() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ExtraViewActivity::class.java)
            .putExtra(ExtraViewActivity.EXTRA_URL, "http://localhost:8080/extra")
        // setup() drives the activity through creation to resume, so the URL is already loaded
        // when the assertions run.
        val activity = Robolectric.buildActivity(ExtraViewActivity::class.java, intent).setup().get()

        val webView = activity.findViewById<WebView>(R.id.webview)
        assertEquals("http://localhost:8080/extra", shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)

        activity.findViewById<ImageButton>(R.id.closeButton).performClick()
        assertTrue(activity.isFinishing)
    }
}
