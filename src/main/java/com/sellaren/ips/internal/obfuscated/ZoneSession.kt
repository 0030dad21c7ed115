/*
 * Reports one zone visit to the server as events: Entered when the session starts, StillInside
 * every ten minutes while it stays active, and Exited when it ends. Each event carries a random
 * per-session id and a rising sequence number, and is posted as JSON on the background dispatcher
 * only when connected.
 */
package com.sellaren.ips.internal.obfuscated

import com.sellaren.ips.internal.lib.dto.DeviceOsDto
import com.sellaren.ips.internal.lib.dto.SessionEventType
import com.sellaren.ips.internal.lib.dto.ZoneSessionDTO
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ZoneSession(
    private val zoneId: GeometryId,
    private val mapId: String,
    private var scopeWrapper: CoroutineConfig,
    private val networkStatusHelper: LogSettings,
    private val httpClient: ApiClient,
) {

    private var sequenceNumber: Int = 0
    private val sessionId: String = UUID.randomUUID().toString()
    private var active = true
    private var sessionJob: Job? = null

    suspend fun postSessionData(type: SessionEventType) {
        val url = "/api/v1/buildings/$mapId/zones/${zoneId.geometryId}/events"
        // sequenceNumber++ passes the current value and then increments, so the first event
        // carries 0; it also advances when offline and nothing is sent.
        val dto = ZoneSessionDTO(zoneId.geometryId, sessionId, type, ServerUrls.sdkSource, DeviceOsDto.ANDROID, ServerUrls.getVersion(), sequenceNumber++)

        val json = ZoneSessionDTO.Converter().serialize(dto)

        withContext(scopeWrapper.backgroundDispatcher) {
            if (!networkStatusHelper.isConnected()) {
                Either.Left(ZoneDetectionError.MISSING_INTERNET_CONNECTION)
            } else {
                httpClient.postJsonVoid(url, json)
            }
        }
    }

    suspend fun sessionStillInside() {
        while (active) {
            delay(600_000L)
            postSessionData(SessionEventType.StillInside)
        }
    }

    fun sessionStarted() {
        sessionJob = scopeWrapper.coroutineScope.launch {
            sessionStillInside()
        }
        scopeWrapper.coroutineScope.launch {
            postSessionData(SessionEventType.Entered)
        }

    }

    fun sessionEnded() {
        active = false
        scopeWrapper.coroutineScope.launch {
            // Waiting for the StillInside loop to finish first keeps any StillInside post from
            // following Exited.
            sessionJob?.cancelAndJoin()
            postSessionData(SessionEventType.Exited)
        }
    }
}
