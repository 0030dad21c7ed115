/*
 * Bridges a ZoneDetector to the public ZoneDetectionApi. An internal listener registered at
 * construction converts each entered or exited Zone2 into a public Zone and posts its delivery to
 * subscribers through the wrapped handler. Two download errors are logged and reported through the
 * failure callback instead.
 */
package com.sellaren.ips.internal

import com.sellaren.ips.Subscription
import com.sellaren.ips.Zone
import com.sellaren.ips.ZoneDetectionApi
import com.sellaren.ips.internal.obfuscated.ListenerRegistry2
import com.sellaren.ips.internal.obfuscated.Logger
import com.sellaren.ips.internal.obfuscated.MainThreadHandler
import com.sellaren.ips.internal.obfuscated.ZoneDetectionError
import com.sellaren.ips.internal.obfuscated.ZoneDetectionListener
import com.sellaren.ips.internal.obfuscated.ZoneDetector
import com.sellaren.ips.internal.obfuscated.Zone2
import java.util.Collections

internal class ZoneDetectionApiImpl(private val mainThreadHandler: MainThreadHandler,
                                    private val zoneDetectionManager: ZoneDetector,
                                    private val onFailedToLoadDataCallback: () -> Unit)
    : ListenerRegistry2<ZoneDetectionApi.Listener>(), ZoneDetectionApi {

    private val listener = object : ZoneDetectionListener {

        // The injected MainThreadHandler must be a HandlerWrapper, or this cast throws
        // ClassCastException while ZoneDetectionApiImpl is being constructed.
        private val handler = (mainThreadHandler as HandlerWrapper).handler

        override fun onZoneEntered(zone: Zone2) {
            handler.post {
                addAction {
                    it.onZoneEntered(Zone(zone.zoneId.geometryId, zone.externalId))
                }
            }
        }

        override fun onZoneExited(zone: Zone2) {
            handler.post {
                addAction {
                    it.onZoneExited(Zone(zone.zoneId.geometryId, zone.externalId))
                }
            }
        }

        override fun onError(error: ZoneDetectionError?) {
            // Null is ignored. Of the non-null errors, only the two listed below log a warning and
            // post the callback; all others return silently.
            if (error == null) return

            when (error) {
                ZoneDetectionError.MISSING_INTERNET_CONNECTION -> {
                    Logger.w("Failed to download ZoneDetection data due to missing internet connection. Will retry later.")
                    handler.post { onFailedToLoadDataCallback() }
                }
                ZoneDetectionError.FAILED_SERVER_COMMUNICATION -> {
                    Logger.w("Failed to download ZoneDetection data. Will retry later.")
                    handler.post { onFailedToLoadDataCallback() }
                }
                else -> return
            }
        }
    }

    /**
     * This block must stay below the listener declaration, because property initialisers run in
     * order and an earlier block would register null.
     */
    init {
        zoneDetectionManager.register(listener)
    }

    override fun addListener(listener: ZoneDetectionApi.Listener): Subscription = subscribe(listener)

    /**
     * Builds a new converted list on each call and wraps it read-only, so callers cannot change
     * it.
     */
    override fun getCurrentZones(): List<Zone> {
        return Collections.unmodifiableList(zoneDetectionManager.zones.map { zone ->
            Zone(zone.zoneId.geometryId, zone.externalId)
        })
    }

}
