/*
 * Connects an Android WebView to a fixed set of native components. initBridge must run first: it
 * keeps weak references to the host activity and WebView, registers a request interceptor, sets up
 * CryptoTools, then gives each component the activity and exposes it to JavaScript under its own
 * name. All script execution goes through evaluateJavaScript, which wraps the code in try/catch
 * and posts it to the WebView's thread. The interceptor answers requests for bridge script files
 * by downloading them again with OkHttp and returning the bundled native bridge script placed in
 * front of the downloaded text.
 */
package com.ixvetra.wex.issgroup.bridge

import android.app.Activity
import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import androidx.fragment.app.FragmentActivity

import com.ixvetra.wex.issgroup.HttpClientFactory
import com.ixvetra.wex.issgroup.R
import com.ixvetra.wex.issgroup.bridge.connection.Connection
import com.ixvetra.wex.issgroup.bridge.location.Location
import com.ixvetra.wex.issgroup.bridge.location.Wayfinding
import com.ixvetra.wex.issgroup.bridge.nativeplatform.NativePlatform
import com.ixvetra.wex.issgroup.bridge.navigator.Navigator
import com.ixvetra.wex.issgroup.bridge.permission.Permission
import com.ixvetra.wex.issgroup.bridge.push.PushNotification
import com.ixvetra.wex.issgroup.bridge.storage.Storage
import com.ixvetra.wex.issgroup.bridge.upload.Uploader
import com.ixvetra.wex.issgroup.crypto.CryptoTools
import com.ixvetra.wex.issgroup.webview.WebViewRequestInterceptor
import com.ixvetra.wex.issgroup.webview.WebViewRequestInterceptorDelegate

import io.reactivex.Observable

import java.io.InputStream
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

import okhttp3.Request

import timber.log.Timber

object Bridge {
    /**
     * Components are initialized and registered in this order, each under the name it reports.
     */
    private val components: Array<BridgeCompontent> = arrayOf(
        Navigator,
        Permission,
        Location,
        Wayfinding,
        Storage,
        NativePlatform,
        PushNotification,
        Uploader,
        Connection
    )
    /**
     * Weak references keep Bridge from holding the activity or WebView alive; the getters return
     * null once either is collected, and reading them before initBridge throws because the fields
     * are lateinit.
     */
    private lateinit var webViewRef: WeakReference<WebView>
    private lateinit var activityRef: WeakReference<Activity>
    private val interceptor = BridgeWebViewInterceptor()

    val webView: WebView?
        get() = webViewRef.get()
    val activity: Activity?
        get() = activityRef.get()

    fun initBridge(host: Activity, view: WebView) {
        activityRef = WeakReference(host)
        webViewRef = WeakReference(view)

        // The references must already be set here, because loadInterfaces reads activity with a
        // non-null assertion.
        WebViewRequestInterceptorDelegate.registerInterceptor(interceptor)
        // The host must be a FragmentActivity, otherwise this cast throws ClassCastException.
        CryptoTools.initWithContext(host as FragmentActivity)
        loadInterfaces(components.toList())
    }

    /**
     * Each read opens a new stream from the raw resource, so the caller must close it.
     */
    val bridge: InputStream?
        get() = webView?.resources?.openRawResource(R.raw.android_bridge)

    fun injectBridge() {
        // Returns silently when the WebView has been collected.
        val file = webView?.resources?.openRawResource(R.raw.android_bridge) ?: return
        val reader = file.bufferedReader(Charsets.UTF_8)
        val code = reader.use { it.readText() }
        evaluateJavaScript(code)
    }

    fun evaluateJavaScript(javascript: String) {
        // The newlines keep a trailing line comment in the code from swallowing the closing brace,
        // and the catch drops any JavaScript exception.
        val script = "try { \n$javascript\n } catch(e) {};"
        // WebView scripts must run on the WebView's thread, so the call is posted; webView is read
        // again when the Runnable runs.
        webView?.post(object: Runnable {
            override fun run() {
                webView?.evaluateJavascript(script, null)
            }
        })
    }

    private fun loadInterfaces(bridges: List<BridgeCompontent>) {
        bridges.forEach {
            // Throws NullPointerException if the activity has already been collected.
            it.init(activity!!)
            webView?.addJavascriptInterface(it, it.name)
        }
        // Interfaces added with addJavascriptInterface only become visible to JavaScript after the
        // next page load, which this empty load triggers.
        webView?.loadData("", "text/html", null)
    }

    object Debug: BridgeCompontent {
        override val name: String = "JJSIDebugger"

        override fun init(context: Context) {
        }

        @JavascriptInterface
        fun testObservable(): JSObservable<Long> {
            // Emits 0 through 4, one per second, then completes.
            val observable = Observable.interval(1000, TimeUnit.MILLISECONDS).take(5)
            return JSObservable.fromObservable(observable)
        }

        @JavascriptInterface
        fun showDebuggingOptions() {
        }
    }

    class BridgeWebViewInterceptor: WebViewRequestInterceptor {
        private val client = HttpClientFactory.createHttpClient()

        companion object {
            // Must match the whole last path segment: "bridge.js" and "bridge-app.3f9c.js" match,
            // "mybridge.js" does not.
            val BRIDGE_PATTERN = "bridge(?:(?:-.*)?\\.[\\da-z]+)?\\.js"
        }

        override fun shouldInterceptRequest(request: WebResourceRequest?): WebResourceResponse? {
            Timber.d("${request?.url}")
            // Returning null lets the WebView load the request itself.
            val filename = request?.url?.lastPathSegment?.takeIf { it.matches(Regex(BRIDGE_PATTERN)) } ?: return null
            Timber.d("Found bridge, intercepting")

            val requestBuilder = Request.Builder()
                .get()
                .url(request.url.toString())
            // The WebView's own request headers are forwarded unchanged.
            request.requestHeaders.forEach {
                requestBuilder.addHeader(it.key, it.value)
            }
            try {
                val network = client.newCall(requestBuilder.build()).execute()
                // With no body, returns null and the WebView falls back to its normal load.
                val response = network.body() ?: return null

                // The native bridge script is prepended to the downloaded bridge script
                val bridge = bridge?.bufferedReader(Charsets.UTF_8)?.use { it.readText() } ?: ""
                // If the bundled bridge script cannot be read, only the downloaded script is
                // served.
                val content = "$bridge\n\n${response.string()}"

                // With no Content-Type header both strings become "null/null" and "null".
                val mimetype = "${response.contentType()?.type()}/${response.contentType()?.subtype()}"
                val encoding = "${response.contentType()?.charset()}"

                val statusCode = network.code()
                // WebResourceResponse rejects an empty reason phrase, so a blank message is
                // replaced with "OK".
                val reason = network.message().takeIf { it.isNotBlank() } ?: "OK"

                // Repeated headers are merged into one value, e.g. two values a and b become "a,
                // b".
                val responseHeaders = network.headers().toMultimap().mapValues { it.value.joinToString(", ") }

                val dataStream = content.toByteArray().inputStream()
                return WebResourceResponse(mimetype, encoding, statusCode, reason, responseHeaders, dataStream)
            } catch (e: Exception) {
                // Any network or parsing failure is logged and falls through to null, so the
                // original request proceeds.
                Timber.w(e, "Connection failed")
            }

            return null
        }
    }
}
