/*
 * Tracks zone sessions keyed by zone id in a map guarded by the instance lock that publish and
 * clear share. For each result, each new inside zone gets a session that is stored before
 * sessionStarted runs. Then each outside zone has its session removed and ended, so a zone listed
 * both ways in one result is started and then ended.
 */
package com.sellaren.ips.internal.obfuscated

/**
 * Keeps one [ZoneSession] per zone the device is inside: a session starts when a detection result
 * first has the zone inside and ends when a result has it outside, or on [clear].
 */
internal class MeasurementBinder(
    private val scopeWrapper: CoroutineConfig,
    private val networkStatusHelper: LogSettings,
    private val httpClient: ApiClient,
) : DataFeed {

    private val sessions = HashMap<GeometryId, ZoneSession>()

    @Synchronized
    override fun publish(result: ZoneDetectionResult) {
        for (zone in result.insideZones) {
            // containsKey keeps a zone that stays inside across several results from getting a
            // second session.
            if (!sessions.containsKey(zone.zoneId)) {
                val session = ZoneSession(zone.zoneId, result.mapId, scopeWrapper, networkStatusHelper, httpClient)
                sessions[zone.zoneId] = session
                session.sessionStarted()
            }
        }
        for (zone in result.outsideZones) {
            sessions.remove(zone.zoneId)?.sessionEnded()
        }
    }

    @Synchronized
    override fun clear() {
        for (session in sessions.values) {
            session.sessionEnded()
        }
        sessions.clear()
    }
}
