/*
 * start() runs DashboardServer unless dashboard=off, launches LauncherActivity, and then follows
 * the chain of started activities, building only MainActivity and ExtraViewActivity. For each
 * MainActivity, run() drives the main looper for a fixed time. During that time, playPage() acts
 * out one page load for each new URL on the WebView's client. report() prints one line per screen
 * state, and the field shown keeps the last line so unchanged states are not printed again.
 */
package com.ixvetra.wex.issgroup

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import com.ixvetra.wex.issgroup.bridge.navigator.Navigator
import host.keystore.AndroidKeyStoreStandIn
import host.server.DashboardServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.URL

/**
 * The start: Android launches the app through LauncherActivity (with -Dlink=<uri> as its data),
 * Robolectric being the host, against the dashboard stand-in on this machine. Robolectric's
 * WebView runs no script, so once a page has loaded this plays the stand-in page's part: it calls
 * the interfaces the app added, as the page's bridge.js does. Prints what the screen shows.
 * Run: mvn -B -q test -Dtest=Start [-Dlink=...] [-Dseconds=N] [-Ddashboard=off]
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    private val app = RuntimeEnvironment.getApplication()
    private var shown = ""

    @Test
    fun start() {
        // install() adds the provider only if none named AndroidKeyStore exists yet, so the app's
        // key store calls find it and a second install does nothing.
        AndroidKeyStoreStandIn.install()
        // Without the dashboard.keystore property the server speaks plain http; default_port must
        // parse as an Int.
        val server = if (System.getProperty("dashboard") == "off") null
            else DashboardServer(app.getString(R.string.default_port).toInt(), app.getString(R.string.dashboard_path), System.getProperty("dashboard.keystore"))
        try {
            val link = System.getProperty("link")?.takeIf { it.isNotBlank() }
            // Only the MAIN intent gets the launcher category; both intents are aimed at
            // LauncherActivity.
            val launch = (if (link != null) Intent(Intent.ACTION_VIEW, Uri.parse(link)) else Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)).setClass(app, LauncherActivity::class.java)
            println("[start] launching $launch")
            var activity: Activity = Robolectric.buildActivity(LauncherActivity::class.java, launch).setup().get()
            report(activity)
            while (true) {
                // Intents started by the activity are read first, then those started by the
                // application; when both are empty the run ends.
                val next = shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity ?: break
                println("[start] ${activity.javaClass.simpleName} started $next")
                val target = next.component?.className?.let { Class.forName(it) } ?: break
                // Other targets are logged but never built, and they end the run.
                if (target != MainActivity::class.java && target != ExtraViewActivity::class.java) break
                @Suppress("UNCHECKED_CAST")
                activity = Robolectric.buildActivity(target as Class<Activity>, next).setup().get()
                report(activity)
                // run() returns only when its time is up; the loop then looks for whatever the
                // main activity started.
                if (activity is MainActivity) run(activity, server)
            }
        } finally {
            server?.close()
        }
    }

    /** Keeps the main looper running; plays the page once the WebView has loaded one. */
    private fun run(activity: MainActivity, server: DashboardServer?) {
        val webView = activity.findViewById<WebView>(R.id.webview)
        // -Dseconds wins; otherwise the wait is 35 s with no server and 5 s with one. A
        // non-numeric value falls back to those defaults.
        val seconds = System.getProperty("seconds")?.toLongOrNull() ?: if (server == null) 35 else 5
        val end = System.currentTimeMillis() + seconds * 1000
        var played: String? = null
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val url = shadowOf(webView).lastLoadedUrl
            // Each new URL is played once, and only when a server exists; idle() above has already
            // run any posted loads.
            if (url != null && url != played && server != null) {
                played = url
                playPage(webView, url)
            }
            report(activity)
            Thread.sleep(100)
        }
    }

    private fun playPage(webView: WebView, url: String) {
        // The HTML is fetched directly; on failure the error is printed and nothing is played.
        val html = try { URL(url).readText() } catch (e: Exception) { println("[start] page $url: $e"); return }
        println("[start] page $url loaded: ${Regex("<title>(.*)</title>").find(html)?.groupValues?.get(1)}")
        val client = shadowOf(webView).webViewClient
        client.onPageStarted(webView, url, null)
        // Drops the query and replaces the last path segment. Path /dashboard/ gives
        // /dashboard/bridge.js, and so does /dashboard/index.
        val bridgeUrl = Uri.parse(url).buildUpon().encodedQuery(null).path(Uri.parse(url).path!!.substringBeforeLast('/') + "/bridge.js").build()
        // The client's interceptor is asked for bridge.js, as the WebView would ask; a null answer
        // prints null as the length.
        val bridge = client.shouldInterceptRequest(webView, object : WebResourceRequest {
            override fun getUrl() = bridgeUrl
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        println("[start] $bridgeUrl served with the native bridge in front: ${bridge?.data?.bufferedReader()?.readText()?.length} chars")
        client.onPageFinished(webView, url)
        // What the stand-in page's bridge.js does.
        val navigator = shadowOf(webView).getJavascriptInterface("JJSINavigator") as Navigator
        navigator.setTitle("Dashboard")
        navigator.notifyPageEvent("MODULE_LOADED", "dashboard")
    }

    private fun report(activity: Activity) {
        val screen = StringBuilder(activity.javaClass.simpleName)
        if (activity.isFinishing) screen.append(" (finished)")
        if (activity is MainActivity) {
            val visible = listOf(R.id.splashScreen, R.id.webview, R.id.errorScreen)
                .map { activity.findViewById<View>(it) }.filter { it.visibility == View.VISIBLE }
                .joinToString { activity.resources.getResourceEntryName(it.id) }
            screen.append(" visible=[$visible] url=${shadowOf(activity.findViewById<WebView>(R.id.webview)).lastLoadedUrl}")
            screen.append(" title=${activity.title}")
            // The error message is optional in the layout, but once it exists errorHint must exist
            // too.
            activity.findViewById<TextView?>(R.id.errorMessage)?.let {
                screen.append(" error='${it.text}' hint='${activity.findViewById<TextView>(R.id.errorHint).text}'")
            }
        }
        ShadowToast.getTextOfLatestToast()?.let { screen.append(" toast='$it'") }
        // run() calls report() every 100 ms, so only changes are printed.
        if (screen.toString() != shown) {
            shown = screen.toString()
            println("[start] $shown")
        }
    }
}
