/*
 * Looks up the device's default HTTP proxy through ConnectivityManager and formats it for callers.
 */
package com.brabevel

import android.content.Context
import android.net.ConnectivityManager

/**
 * Reads the network settings of the device.
 */
object NetworkUtils {

    /**
     * The system's HTTP proxy as "host:port", or null when none is set.
     */
    @JvmStatic
    fun getProxyAddress(context: Context): String? {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val proxy = connectivityManager?.defaultProxy ?: return null
        val host = proxy.host
        // A proxy with a null or empty host counts as none. Otherwise host h with port 8080 gives
        // "h:8080".
        if (host.isNullOrEmpty()) return null
        return "$host:${proxy.port}"
    }
}
