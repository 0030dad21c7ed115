/*
 * Hosts the Sellaren SDK's service under Robolectric so that SellarenProvider can bind to it. The
 * tests check that mock positions reach the page, and that the service's foreground notification
 * is the navigation one MainActivity configures. @Before builds the service and registers its
 * binder for the bind intent. @After uninitialises the manager before destroying the service. Each
 * test configures the vendor SELLAREN with a mock section built by mock().
 */
package com.ixvetra.wex.issgroup.location

import android.app.Notification
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import com.ixvetra.wex.issgroup.MainActivity
import com.ixvetra.wex.issgroup.R
import com.ixvetra.wex.issgroup.bridge.BridgeHost
import com.ixvetra.wex.issgroup.bridge.location.Location
import com.ixvetra.wex.issgroup.location.provider.IPSProviderManager
import com.ixvetra.wex.issgroup.location.provider.NotificationCallback
import com.ixvetra.wex.issgroup.location.provider.sellaren.SellarenProvider
import com.ixvetra.wex.issgroup.util.NotificationHelper
import com.ixvetra.wex.issgroup.util.forgetFileProviderRoots
import com.sellaren.ips.internal.SellarenIPSService
import host.keystore.AndroidKeyStoreStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

@RunWith(RobolectricTestRunner::class)
class SellarenLocationTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var service: ServiceController<SellarenIPSService>

    /**
     * Builds the "mock" JSON member with one position per latitude, comma-joined, ready to splice
     * into a configuration object. For example, mock(57.7, 57.8) gives two entries.
     */
    private fun mock(vararg lat: Double) = """"mock":{"enabled":true,"data":[${lat.joinToString(",") {
        """{"coords":{"longitude":11.97,"latitude":$it,"accuracy":1.0,"floor":"1","building":"B1"},"timestamp":1}"""
    }}]}"""

    /** Android's part: the SDK's service is created when it is bound. */
    @Before
    fun hostService() {
        AndroidKeyStoreStandIn.install()
        service = Robolectric.buildService(SellarenIPSService::class.java).create()
        val intent = Intent(app, SellarenIPSService::class.java)
        // Registering the service's binder for this intent means that a bindService call for it
        // connects to the service created above.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, SellarenIPSService::class.java), service.get().onBind(intent))
    }

    /** Unmounted, the SDK is detached and terminated, and Android destroys the unbound service. */
    @After
    fun stop() {
        IPSProviderManager.uninit()
        // The manager is uninitialised first, so the SDK unmounts while the service it is bound to
        // still exists.
        service.destroy()
    }

    @Test
    fun sellarenMockConfigurationMountsTheSdkAndMockPositionsReachThePage() {
        IPSProviderManager.registerProvider(SellarenProvider())
        IPSProviderManager.init(app, object : NotificationCallback {
            override val notificationId = 1
            override fun createNotification() = Notification()
        })
        val host = BridgeHost()
        val location = host.page<Location>("JJSILocation")

        location.setIPSConfiguration("""{"vendor":"SELLAREN","apiKey":"any-key","mapKeys":[],${mock(57.7, 57.8)}}""")
        location.watchPosition().subscribe("pos", false)
        // Both latitudes must reach the page. Afterwards, the SDK runtime inside the service must
        // report one of them as its last location, since the test doesn't control which one came
        // last.
        host.awaitScript("\"latitude\":57.7")
        host.awaitScript("\"latitude\":57.8")
        // The SDK, attached and started with the app's mock provider, replays the same positions.
        assertTrue(service.get().runtime.positioning().lastLocation.latitude in listOf(57.7, 57.8))
    }

    @Test
    fun mainActivitysNavigationNotificationIsTheOneTheSdkServiceShows() {
        // Clears FileProvider's process-wide root cache before MainActivity is built, so the cache
        // cannot hold directories from an earlier test's app.
        forgetFileProviderRoots()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // This test builds MainActivity rather than BridgeHost, so the notification configuration
        // comes from MainActivity's own setup.
        val page = shadowOf(main.findViewById<WebView>(R.id.webview)).getJavascriptInterface("JJSILocation") as Location
        page.setIPSConfiguration("""{"vendor":"SELLAREN","apiKey":"any-key","mapKeys":[],${mock(57.7)}}""")
        shadowOf(Looper.getMainLooper()).idle()

        // What the SDK's handle does to run in the foreground: the service starts itself with the configured notification.
        service.get().startForeground()
        shadowOf(Looper.getMainLooper()).idle()
        // The start command is delivered after the looper is idle, so anything startForeground
        // posted has already run.
        service.startCommand(0, 1)
        assertEquals(628442846, shadowOf(service.get()).lastForegroundNotificationId)
        // Both the id and the channel must match, so a notification built anywhere other than the
        // configured one fails here.
        assertEquals(NotificationHelper.NAVIGATION_CHANNEL, shadowOf(service.get()).lastForegroundNotification.channelId)
    }
}
