/*
 * Contract that a positioning vendor implements: mount with a configuration and a notification
 * callback, stream positions and path results, then unmount, with each result returned as an
 * RxJava Observable.
 */
package com.ixvetra.wex.issgroup.location.provider

import android.content.Context

import com.ixvetra.wex.issgroup.location.provider.model.IPSConfiguration
import com.ixvetra.wex.issgroup.location.provider.model.Position
import com.ixvetra.wex.issgroup.location.provider.model.geojson.FeatureCollection
import com.ixvetra.wex.issgroup.location.provider.model.geojson.LineString
import com.sellaren.ips.exceptions.WayfindingException

import io.reactivex.Observable

interface IPSProvider {
    /**
     * The IPSConfiguration subtype this provider declares, bounded by the out projection.
     */
    val configType: Class<out IPSConfiguration>

    val vendor: String

    fun mount(context: Context, config: IPSConfiguration, notificationCallback: NotificationCallback): Observable<Boolean>

    fun unmount(): Observable<Boolean>

    fun watchPosition(): Observable<Position>

    @Throws(WayfindingException::class)
    fun watchPath(position: Position): Observable<FeatureCollection<LineString>>

    /**
     * Unlike watchPath, this takes an optional start position, and both may throw
     * WayfindingException.
     */
    @Throws(WayfindingException::class)
    fun findPath(position: Position, startPosition: Position?): Observable<FeatureCollection<LineString>>
}
