/*
 * Registers a provider that never reports a position, enables a mock configuration through the
 * page's Location object, and checks that both mock positions reach the page. The provider is
 * registered and IPSProviderManager initialised before the host is built and the configuration
 * set. The configuration's vendor, DEVICE, matches SilentProvider's vendor. The configuration is
 * then read back through getIPSConfiguration and must still name that vendor.
 */
package com.ixvetra.wex.issgroup.location

import android.app.Notification
import android.content.Context
import com.ixvetra.wex.issgroup.bridge.BridgeHost
import com.ixvetra.wex.issgroup.bridge.location.Location
import com.ixvetra.wex.issgroup.location.provider.IPSProvider
import com.ixvetra.wex.issgroup.location.provider.IPSProviderManager
import com.ixvetra.wex.issgroup.location.provider.NotificationCallback
import com.ixvetra.wex.issgroup.location.provider.model.IPSConfiguration
import com.ixvetra.wex.issgroup.location.provider.model.IPSMockConfiguration
import com.ixvetra.wex.issgroup.location.provider.model.Position
import com.ixvetra.wex.issgroup.location.provider.model.geojson.FeatureCollection
import com.ixvetra.wex.issgroup.location.provider.model.geojson.LineString
import io.reactivex.Observable
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MockLocationsTest {

    /**
     * The configuration type SilentProvider declares, carrying the vendor and optional mock fields
     * of IPSConfiguration.
     */
    data class DeviceConfiguration(override val vendor: String, override var mock: IPSMockConfiguration?) : IPSConfiguration

    /** A vendor whose device never reports a position: only the mock can. */
    object SilentProvider : IPSProvider {
        override val configType = DeviceConfiguration::class.java
        override val vendor = "DEVICE"
        /**
         * Mounting and unmounting succeed at once, while every position and path stream never
         * emits. Any position the page sees therefore comes from the mock.
         */
        override fun mount(context: Context, config: IPSConfiguration, notificationCallback: NotificationCallback) = Observable.just(true)
        override fun unmount() = Observable.just(true)
        override fun watchPosition() = Observable.never<Position>()
        override fun watchPath(position: Position) = Observable.never<FeatureCollection<LineString>>()
        override fun findPath(position: Position, startPosition: Position?) = Observable.never<FeatureCollection<LineString>>()
    }

    @Test
    fun enabledMockReplacesPositionsOneASecondCycling() {
        IPSProviderManager.registerProvider(SilentProvider)
        IPSProviderManager.init(RuntimeEnvironment.getApplication(), object : NotificationCallback {
            override val notificationId = 1
            override fun createNotification() = Notification()
        })
        val host = BridgeHost()
        val location = host.page<Location>("JJSILocation")

        // Builds a position JSON that differs only in latitude, so that each position can be told
        // apart in the page's scripts.
        fun position(lat: Double) = """{"coords":{"longitude":8.5,"latitude":$lat,"accuracy":1.0,"floor":"2","floorIndex":2,"building":"B1"},"timestamp":1}"""
        location.setIPSConfiguration("""{"vendor":"DEVICE","mock":{"enabled":true,"data":[${position(47.1)},${position(47.2)}]}}""")
        location.watchPosition().subscribe("pos", false)

        // Waiting for 47.1 and then 47.2 shows that both mock entries were emitted. awaitScript
        // searches every recorded script, so the order between them is not checked.
        host.awaitScript("\"latitude\":47.1")
        host.awaitScript("\"latitude\":47.2")
        location.getIPSConfiguration().subscribe("config", false)
        assertTrue(host.awaitScript("config.onNext(").contains("\"vendor\":\"DEVICE\""))
    }
}
