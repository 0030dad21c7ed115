/*
 * Exposes route finding to WebView JavaScript. Positions come in as JSON strings and are parsed
 * with Gson. They are then passed to IPSProviderManager, either as a single path wrapped in a
 * promise or as a stream of paths wrapped in a JSObservable.
 */
package com.ixvetra.wex.issgroup.bridge.location

import android.content.Context
import android.webkit.JavascriptInterface

import com.google.gson.Gson
import com.ixvetra.wex.issgroup.bridge.BridgeCompontent
import com.ixvetra.wex.issgroup.bridge.JSObservable
import com.ixvetra.wex.issgroup.bridge.JSPromise
import com.ixvetra.wex.issgroup.location.provider.IPSProviderManager
import com.ixvetra.wex.issgroup.location.provider.model.Position
import com.ixvetra.wex.issgroup.location.provider.model.geojson.FeatureCollection
import com.ixvetra.wex.issgroup.location.provider.model.geojson.LineString
import com.sellaren.ips.exceptions.WayfindingException

object Wayfinding : BridgeCompontent {
    override val name = "JJSIWayfinding"

    /**
     * A plain Gson with no polymorphic adapters, unlike the one in Location.
     */
    private val gson = Gson()

    override fun init(context: Context) {

    }

    @JavascriptInterface
    fun findPath(positionJSON: String, startJSON: String?): JSPromise<FeatureCollection<LineString>> {
        val position = gson.fromJson(positionJSON, Position::class.java)
        // startJSON may be null, and Gson returns null for a null string, so findPath can receive
        // a null start.
        val start = gson.fromJson(startJSON, Position::class.java)
        return JSPromise<FeatureCollection<LineString>>{ resolve, reject ->
            try {
                // blockingFirst holds the thread running this body until the first path is
                // emitted. An empty stream throws NoSuchElementException, which is caught and
                // rejected like any other error.
                resolve(IPSProviderManager.findPath(position, start).blockingFirst())
            } catch (e: Exception) {
                reject(e)
            }
        }
    }

    @JavascriptInterface
    @Throws(WayfindingException::class)
    fun watchPath(positionJSON: String) =
        gson.fromJson(positionJSON, Position::class.java)
            .let { position ->
                JSObservable.fromObservable(IPSProviderManager.watchPath(position))
            }
}
