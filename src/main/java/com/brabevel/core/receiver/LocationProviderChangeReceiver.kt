/*
 * Reports, on each provider-change broadcast, which of the GPS and network providers are enabled
 * at that moment. It registers itself with the context when the base class adds its first listener
 * and unregisters when the last one is removed. A lazily created singleton supplies the shared
 * instance.
 */
package com.brabevel.core.receiver

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import com.brabevel.advertiseWith

class LocationProviderChangeReceiver : PointrBroadcastReceiver<LocationProviderChangeReceiver.ProviderChangeListener>() {

    override fun handleIntent(context: Context, intent: Intent) {
        if (LocationManager.PROVIDERS_CHANGED_ACTION == intent.action) {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            val enabledLocationProviders = ArrayList<String>()
            if (locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true) {
                enabledLocationProviders.add(LocationManager.GPS_PROVIDER)
            }
            if (locationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER) == true) {
                enabledLocationProviders.add(LocationManager.NETWORK_PROVIDER)
            }
            // Listeners get the full current set, not the change: for example, GPS turned off with
            // network on gives [network].
            advertiser.advertiseWith { it.onProvidersChanged(enabledLocationProviders) }
        }
    }

    override fun onRegister(context: Context) {
        super.onRegister(context)
        context.registerReceiver(this, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
    }

    override fun onUnregister(context: Context) {
        super.onUnregister(context)
        context.unregisterReceiver(this)
    }

    interface ProviderChangeListener : PointrBroadcastReceiver.Listener {
        fun onProvidersChanged(providers: List<String>)
    }

    companion object {

        @get:JvmName("instanceOrNew")
        private var instance: LocationProviderChangeReceiver? = null
            get() {
                // Filled on first read, so the !! in getInstance cannot fail, and @Synchronized
                // keeps concurrent first calls to one instance.
                if (field == null) {
                    field = LocationProviderChangeReceiver()
                }
                return field
            }

        @Synchronized
        fun getInstance(): LocationProviderChangeReceiver {
            return instance!!
        }
    }

}
