/*
 * Checks that WebViewRequestInterceptorDelegate answers a request for bridge.js on a running
 * DashboardServer with one JavaScript body, the native bridge script followed by
 * DashboardServer.BRIDGE, and that it returns null for other files so the WebView loads them
 * itself.
 */
package com.ixvetra.wex.issgroup.webview

import android.net.Uri
import android.webkit.WebResourceRequest
import com.ixvetra.wex.issgroup.bridge.Bridge
import com.ixvetra.wex.issgroup.bridge.BridgeHost
import host.server.DashboardServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BridgeScriptTest {

    /**
     * A minimal WebResourceRequest in which only the URL varies: a sub-frame GET with no gesture
     * and no redirect.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = mapOf("Accept" to "*/*")
    }

    @Test
    fun pageBridgeScriptIsServedWithTheNativeBridgeInFront() {
        // Constructed only for its effects. Bridge.bridge is read with !! below, so the test fails
        // if it is still null at that point.
        BridgeHost()
        // The URLs are built from server.port() rather than from the 0 passed in. use closes the
        // server even when an assertion fails.
        DashboardServer(0, "/dashboard/", System.getProperty("dashboard.keystore")).use { server ->
            val response = WebViewRequestInterceptorDelegate.shouldInterceptRequest(
                request("https://localhost:${server.port()}/dashboard/bridge.js"))!!
            val body = response.data.bufferedReader().readText()

            val native = Bridge.bridge!!.bufferedReader().readText()
            assertTrue(body.startsWith(native))
            assertTrue(body.endsWith(DashboardServer.BRIDGE))
            assertEquals(200, response.statusCode)
            assertEquals("application/javascript", response.mimeType)

            // Other files pass through untouched.
            assertNull(WebViewRequestInterceptorDelegate.shouldInterceptRequest(
                request("https://localhost:${server.port()}/dashboard/app.js")))
        }
    }
}
