package com.sellaren.ips.internal.obfuscated

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ZoneProviderServer(
    private val geometryHandler: ZoneFetcher,
    private var coroutineScopeWrapper: CoroutineConfig,
    private val networkStatusHelper: LogSettings,
    initialDelayMillis: Long = 1_800_000L,
) : ListenerHolder<ZoneResultListener>(), ZoneProvider
{
    /* retry strategy:
        intervals: {initial delay, 5s, 10s, 20s, 30s}
        if a request fails, wait for the next interval and retry the request
        if a request is successful, or the last interval has been used, start over with the initial delay
        if a new map is loaded, download the new geometry right away

        retryIndex is used to keep track of which index should be used next
     */
    private val retryDelays = arrayOf(initialDelayMillis, 5000, 10000, 20000, 30000)
        .toList()
    private val maxRetryIndex = retryDelays.size - 1
    private var mapId: String? = null

    // Success or a failure at the last slot returns to 0, the long initial delay; otherwise the
    // next, longer retry delay is used. With five delays, a fifth consecutive failure (index 4)
    // wraps back to 0.
    private fun nextRetryIndex(result: Either<ZoneDetectionError, Map<GeometryId, Zone2>>, index: Int): Int {
        return when {
            EitherKt.isRight(result) || index == maxRetryIndex -> 0
            else -> index + 1
        }
    }

    private suspend fun fetchZonesContinuously(mapId: String) {
        var retryIndex = 0
        while (isFetching()) {
            val result = withContext(coroutineScopeWrapper.backgroundDispatcher) {
                // Offline is reported as a failure, so it advances the retry index like any failed
                // fetch.
                if (!networkStatusHelper.isConnected()) {
                    Either.Left(ZoneDetectionError.MISSING_INTERNET_CONNECTION)
                } else {
                    geometryHandler.fetchZones(mapId)
                }
            }
            publishResult(result)

            // Increment retryIndex or set it to 0
            retryIndex = nextRetryIndex(result, retryIndex)
            // The delay comes after the fetch, so the first fetch happens immediately on start,
            // and only later fetches wait.
            delay(retryDelays[retryIndex])
        }
    }

    override fun load() {
        // Stops polling and forgets mapId, so startFetching with the same id afterwards starts
        // again.
        fetching = false
        mapId = null
        fetchJob?.cancel()
    }

    override fun startFetching(mapId: String) {
        // Asking again for the map already being fetched is a no-op.
        if (mapId == this.mapId) return
        this.mapId = mapId
        fetching = true

        // Offline, the loop reports MISSING_INTERNET_CONNECTION and retries after 5, 10, 20 and
        // 30 s.
        fetchJob?.cancel()

        fetchJob = coroutineScopeWrapper.coroutineScope.launch {
            fetchZonesContinuously(mapId)
        }
    }

    private fun publishResult(result: Either<ZoneDetectionError, Map<GeometryId, Zone2>>) {
        when (result){
            is Either.Right -> forEachListener {
                it.onSuccess(result.b)
            }
            is Either.Left -> forEachListener {
                it.onFailure(result.a)
            }
        }
    }

    private var fetchJob: Job? = null
    private var fetching = false


    fun isFetching(): Boolean {
        return fetching
    }
}
