/*
 * Robolectric tests of MainActivity and LauncherActivity covering the splash, web view and error
 * screens, link dispatch, reload and error timers, root detection, the navigation and error policy
 * of the web view client, the camera-gated file chooser and card sign-in. The shown() helper
 * reports which of the three screens is visible, so a one-name list means exactly that screen
 * shows. The fire() helper runs a private TimerTask immediately and then drains the main looper.
 * The request() helper builds a minimal WebResourceRequest. Before each test the key store is
 * installed and file provider roots are forgotten, so no state carries across activities.
 */
package com.ixvetra.wex.issgroup

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.webkit.WebResourceErrorCompat
import androidx.webkit.WebViewClientCompat
import com.ixvetra.wex.issgroup.bridge.navigator.Navigator
import com.ixvetra.wex.issgroup.bridge.storage.Storage
import com.ixvetra.wex.issgroup.util.ErrorType
import com.ixvetra.wex.issgroup.util.forgetFileProviderRoots
import host.keystore.AndroidKeyStoreStandIn
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowToast
import java.util.TimerTask

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The homepage the web view must load on start and again after a timer reload or the reload
     * button.
     */
    private val home = "https://localhost:8443/dashboard/"

    /**
     * Runs before every test, so each started activity finds the key store installed and no file
     * provider roots left over from an earlier test.
     */
    @Before
    fun keyStore() {
        AndroidKeyStoreStandIn.install()
        forgetFileProviderRoots()
    }

    private fun start(intent: Intent = Intent(app, MainActivity::class.java)) =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    /**
     * Returns the resource entry names of whichever of the three screens are visible, always in
     * this fixed order.
     */
    private fun MainActivity.shown() = listOf(R.id.splashScreen, R.id.webview, R.id.errorScreen)
        .filter { findViewById<View>(it).visibility == View.VISIBLE }
        .map { resources.getResourceEntryName(it) }

    private val MainActivity.web get() = findViewById<WebView>(R.id.webview)

    /**
     * Reads the named private TimerTask field and runs it at once instead of waiting for its
     * delay. The main looper is then idled so that work the task posts to the main thread is done
     * before any assertion. The string must match the declared field name.
     */
    private fun MainActivity.fire(timer: String) {
        (MainActivity::class.java.getDeclaredField(timer).apply { isAccessible = true }.get(this) as TimerTask).run()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * mainFrame separates a request for the page itself from one for a sub-resource, which the
     * error checks below rely on.
     */
    private fun request(url: String, mainFrame: Boolean = true) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun startShowsTheSplashAndLoadsTheDashboard() {
        val main = start()
        assertEquals(listOf("splashScreen"), main.shown())
        assertEquals(home, shadowOf(main.web).lastLoadedUrl)
        // The page's JavaScript bridge must be registered under the name JJSINavigator as soon as
        // the activity starts.
        assertTrue(shadowOf(main.web).getJavascriptInterface("JJSINavigator") != null)
        // The installation identifier must also be stored under INSTALLATION_ID, and blockingGet
        // waits for the asynchronous read.
        val stored = Storage.getItem("INSTALLATION_ID", null as Storage.StorageOptions?).blockingGet()
        assertEquals((app as WeXApplication).getInstallationIdentifier(), stored)
    }

    @Test
    fun launcherDispatchesLinks() {
        // Each launch builds a LauncherActivity from a VIEW intent with the given link or no data.
        // It expects the activity to finish at once and returns the next activity it started.
        fun launch(link: String?): Intent? {
            val intent = Intent(Intent.ACTION_VIEW, link?.let(Uri::parse)).setClass(app, LauncherActivity::class.java)
            val launcher = Robolectric.buildActivity(LauncherActivity::class.java, intent).setup().get()
            assertTrue(launcher.isFinishing)
            return shadowOf(launcher).nextStartedActivity
        }
        // The wex link is passed to MainActivity as https with the same host, path and query, and
        // MainActivity loads that link instead of the homepage.
        val deepLink = launch("wex://localhost:8443/dashboard/rooms?floor=2")!!
        assertEquals(MainActivity::class.java.name, deepLink.component!!.className)
        assertEquals("https://localhost:8443/dashboard/rooms?floor=2", deepLink.dataString)
        assertEquals("https://localhost:8443/dashboard/rooms?floor=2", shadowOf(start(deepLink).web).lastLoadedUrl)

        // Only listed packages and actions may be launched. The package is also installed with a
        // launcher activity, so an intent for it can be resolved.
        EnvironmentProvider.allowedActions = listOf("com.example.SCAN")
        EnvironmentProvider.allowedPackages = listOf("com.example.rooms")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.rooms"
            applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = "com.example.rooms" }
        })
        shadowOf(app.packageManager).addActivityIfNotPresent(android.content.ComponentName("com.example.rooms", "com.example.rooms.Main"))
        shadowOf(app.packageManager).addIntentFilterForActivity(android.content.ComponentName("com.example.rooms", "com.example.rooms.Main"),
            android.content.IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        assertEquals("com.example.rooms", launch("wex://launch/com.example.rooms")!!.`package`)
        assertEquals("com.example.SCAN", launch("wex://launch-action/com.example.SCAN")!!.action)

        // A package that is not allowed falls back to MainActivity and shows the generic error
        // toast.
        val rejected = launch("wex://launch/com.example.other")!!
        assertEquals(MainActivity::class.java.name, rejected.component!!.className)
        assertEquals(app.getString(R.string.error_something_wrong), ShadowToast.getTextOfLatestToast())
        // A launcher intent with no link also ends in MainActivity.
        assertEquals(MainActivity::class.java.name, launch(null)!!.component!!.className)
        // A launch link without a path is rejected like any other.
        assertEquals(MainActivity::class.java.name, launch("wex://launch")!!.component!!.className)
    }

    @Test
    fun pageLifecycleShowsPageOrErrors() {
        val main = start()
        // A MODULE_LOADED page event, handled once the looper runs, replaces the splash with the
        // web view.
        Navigator.notifyPageEvent("MODULE_LOADED", "page")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("webview"), main.shown())

        // 15 s without the page: cache cleared and the same page loaded again; 30 s: error screen.
        val again = start()
        // The second activity's web view is moved to a blank page first, so seeing the homepage
        // afterwards proves that the cache timer reloaded it.
        again.web.loadUrl("about:blank")
        again.fire("clearCacheTimer")
        assertEquals(home, shadowOf(again.web).lastLoadedUrl)
        assertTrue(shadowOf(again.web).wasClearCacheCalled())
        // When the error timer fires, the error screen replaces everything with the generic
        // message.
        again.fire("errorTimer")
        assertEquals(listOf("errorScreen"), again.shown())
        assertEquals(app.getString(R.string.error_something_wrong), again.findViewById<TextView>(R.id.errorMessage).text)

        // Reload goes back to the homepage.
        again.findViewById<Button>(R.id.reloadButton).performClick()
        // The reload button brings back the splash and reloads the homepage.
        assertEquals(listOf("splashScreen"), again.shown())
        assertEquals(home, shadowOf(again.web).lastLoadedUrl)
    }

    @Test
    fun rootedDeviceGetsTheRootScreen() {
        // Build tags of test-keys make the activity show the root error instead of the splash.
        ShadowBuild.setTags("test-keys")
        val main = start()
        assertEquals(listOf("errorScreen"), main.shown())
        assertEquals(app.getString(R.string.error_root_detected), main.findViewById<TextView>(R.id.errorMessage).text)
    }

    @Test
    fun navigationPolicyAndLoadErrors() {
        val main = start()
        val client = shadowOf(main.web).webViewClient as WebViewClientCompat
        // Wildcard whitelisted hosts and the home host stay in the web view, where false means the
        // load is not overridden. A PDF link is handed to an external VIEW intent. An extra
        // whitelisted host opens in ExtraViewActivity.
        EnvironmentProvider.setWhitelistedHosts(listOf("*.intranet.local"))
        EnvironmentProvider.whitelistedExtraHosts = listOf("maps.local")
        EnvironmentProvider.ignoreErrorHosts = listOf("stats.local")

        assertFalse(client.shouldOverrideUrlLoading(main.web, request("https://localhost:8443/dashboard/rooms")))
        assertFalse(client.shouldOverrideUrlLoading(main.web, request("https://a.intranet.local/x")))
        assertTrue(client.shouldOverrideUrlLoading(main.web, request("https://localhost:8443/dashboard/report.pdf")))
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).nextStartedActivity.action)
        assertTrue(client.shouldOverrideUrlLoading(main.web, request("https://maps.local/floor")))
        assertEquals(ExtraViewActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // Starting a page must evaluate the script that defines window.AndroidBridge, and it is
        // seen only after the looper runs.
        client.onPageStarted(main.web, home, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(main.web).lastEvaluatedJavascript.contains("window.AndroidBridge"))

        // Only the error code matters to the checks below; the description is fixed.
        fun error(code: Int) = object : WebResourceErrorCompat() {
            override fun getErrorCode() = code
            override fun getDescription() = "failed"
        }
        // A connection error from a host in ignoreErrorHosts leaves the splash in place.
        client.onReceivedError(main.web, request("https://stats.local/ping"), error(WebViewClientCompat.ERROR_CONNECT))
        assertEquals(listOf("splashScreen"), main.shown())
        // A failing image of the page leaves the page on screen.
        client.onReceivedError(main.web, request(home + "logo.png", mainFrame = false), error(WebViewClientCompat.ERROR_CONNECT))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("splashScreen"), main.shown())
        // A connection error for the main-frame homepage request shows the no-internet message.
        client.onReceivedError(main.web, request(home), error(WebViewClientCompat.ERROR_CONNECT))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.error_no_internet), main.findViewById<TextView>(R.id.errorMessage).text)

        // The title the page reports becomes the activity title.
        shadowOf(main.web).webChromeClient!!.onReceivedTitle(main.web, "Rooms")
        assertEquals("Rooms", main.title)
    }

    @Test
    fun fileChooserAsksForTheCameraAndHandsThePickedFile() {
        val main = start()
        var answer: Array<Uri>? = null
        // The chooser asks for images with capture enabled, which must make the activity request
        // CAMERA before opening anything.
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = true
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        }
        assertTrue(shadowOf(main.web).webChromeClient!!.onShowFileChooser(main.web, ValueCallback { answer = it }, params))
        // The permission request may come after onShowFileChooser returns, so the test polls for
        // up to 5 s instead of checking once.
        val deadline = System.currentTimeMillis() + 5000
        while (shadowOf(main).lastRequestedPermission == null && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(main).lastRequestedPermission.requestedPermissions.toList())

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The result code 0 means the permission was granted, and it must lead to a chooser being
        // started for a result.
        main.onRequestPermissionsResult(MainActivity.RC_CAMERA_PERMISSION, arrayOf(Manifest.permission.CAMERA), intArrayOf(0))
        // Drains started activities in order until the chooser appears. If the sequence reaches
        // null without one, first throws.
        val chooser = generateSequence { shadowOf(main).nextStartedActivityForResult }
            .first { it.intent.action == Intent.ACTION_CHOOSER }
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
        val picked = Uri.parse("content://media/external/images/1")
        // An OK result carrying data must hand exactly that Uri to the page's callback.
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(picked))
        assertArrayEquals(arrayOf(picked), answer)

        // A cancelled chooser answers the page with no file.
        shadowOf(main.web).webChromeClient!!.onShowFileChooser(main.web, ValueCallback { answer = it }, params)
        // A short pause before draining, because the second chooser may be started asynchronously.
        Thread.sleep(200)
        val second = generateSequence { shadowOf(main).nextStartedActivityForResult }
            .first { it.intent.action == Intent.ACTION_CHOOSER }
        shadowOf(main).receiveResult(second.intent, Activity.RESULT_CANCELED, null)
        // A cancelled chooser must give the callback an empty array, not null.
        assertArrayEquals(arrayOf<Uri>(), answer)
    }

    @Test
    fun kioskCardOpensTheAuthorizePage() {
        val main = start()
        // The card identifier must become the rfid query parameter of the authorize page on the
        // home host.
        main.cardAppeared("04A1B2")
        assertEquals("https://localhost:8443/authorize?rfid=04A1B2", shadowOf(main.web).lastLoadedUrl)
    }
}
