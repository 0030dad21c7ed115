/*
 * Lets JavaScript in a WebView set and read the indoor positioning configuration and subscribe to
 * position updates, with all the work delegated to IPSProviderManager. init must run first,
 * because it builds the Gson that setIPSConfiguration needs to turn incoming JSON into the right
 * IPSConfiguration subclass.
 */
package com.ixvetra.wex.issgroup.bridge.location

import android.content.Context
import android.webkit.JavascriptInterface

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory
import com.ixvetra.wex.issgroup.bridge.BridgeCompontent
import com.ixvetra.wex.issgroup.bridge.JSObservable
import com.ixvetra.wex.issgroup.location.provider.IPSProviderManager
import com.ixvetra.wex.issgroup.location.provider.model.IPSConfiguration
import com.ixvetra.wex.issgroup.location.provider.model.Position

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

object Location : BridgeCompontent {
    override val name = "JJSILocation"

    /**
     * Reading this before init has run throws UninitializedPropertyAccessException.
     */
    private lateinit var gson: Gson

    override fun init(context: Context) {
        gson = GsonBuilder()
            .registerTypeAdapterFactory(
                RuntimeTypeAdapterFactory.of(IPSConfiguration::class.java, "vendor", true)
                    .also { adapter ->
                        Timber.d("IPSProviders: ${IPSProviderManager.registeredProviders}")
                        IPSProviderManager.registeredProviders.forEach { vendor ->
                            adapter.registerSubtype(IPSProviderManager.getIPSConfigurationType(vendor), vendor)
                        }
                    })
            .create()
    }

    @JavascriptInterface
    fun setIPSConfiguration(ipsConfig: String) {
        // If the vendor label is not registered, the factory throws a JsonParseException here, and
        // nothing reaches IPSProviderManager.
        val config = gson.fromJson(ipsConfig, IPSConfiguration::class.java)
        IPSProviderManager.setIPSConfiguration(config)
    }

    @JavascriptInterface
    fun getIPSConfiguration(): JSObservable<IPSConfiguration> = JSObservable.fromObservable(
        Observable.fromCallable { IPSProviderManager.getIPSConfiguration()!! }
    )

    @JavascriptInterface
    fun watchPosition(): JSObservable<Position> = JSObservable.fromObservable(
        IPSProviderManager
            .watchPosition()
            .subscribeOn(Schedulers.computation())
    )
}
