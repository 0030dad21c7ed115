package com.brabevel

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import com.brabevel.core.connectivity.PTRConnectivityCoordinator
import com.brabevel.core.nativecore.wrappers.Plog
import com.brabevel.core.util.PTRAdvertiserImpl

/**
 * This network monitor will helps PointrSDK to advertise available network events
 */
open class NetworkConnectivityMonitor(private val context: Context) :
        com.brabevel.core.util.PTRAdvertiserImpl<NetworkConnectivityMonitor.NetworkListener>() {

    /**
     * This interface will inform clients about current network availability
     */
 interface NetworkListener {
        /**
         * This callback method will report network availability
         *
         * @param available true if network is available otherwise false
         */
        fun onNetworkAvailabilityChanged(available: Boolean)
    }

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {

        /**
         * Callback method if network is lost
         *
         * @param network network instance that is provided by the system
         */
        override fun onLost(network: Network) {
            super.onLost(network)
            Plog.v("Network connection is lost")
            advertiseWith {
                it.onNetworkAvailabilityChanged(false)
            }
        }

        /**
         * Callback method if network is unavailable
         */
        override fun onUnavailable() {
            super.onUnavailable()
            Plog.v("Network connection is unavailable")
            advertiseWith {
                it.onNetworkAvailabilityChanged(false)
            }
        }

        /**
         * Callback method if network is available
         *
         * @param network network instance that is provided by the system
         */
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            Plog.v("Network connection is available")
            advertiseWith {
                it.onNetworkAvailabilityChanged(true)
            }
        }
    }

    /**
     * Handler thread for actively listening network connectivity system events
     */
    private var handlerThread: HandlerThread? = null

    private var handler: Handler? = null

    /**
     * This method will register a network listener to obtain available network events
     *
     * @param listener is an instance of NetworkListener
     */
    override fun addListener(listener: NetworkListener) {

        // Emptiness is checked before adding, so monitoring starts only for the first listener.
        val isGoingToBeFirstListener = listeners.isEmpty()
        super.addListener(listener)

        if (isGoingToBeFirstListener) {
            startNetworkMonitoring()
        }
    }

    /**
     * This method will unregister an active listening instance of NetworkListener
     *
     * @param listener is an instance of NetworkListener
     */
    override fun removeListener(listener: NetworkListener) {

        val hadListeners = listeners.isNotEmpty()
        super.removeListener(listener)

        // Monitoring stops when the last listener leaves. Emptiness is also checked before removal,
        // so removing a listener while the list is already empty does not stop it again.
        if (hadListeners && listeners.isEmpty()) {
            stopNetworkMonitoring()
        }
    }

    /**
     * This method will start network system service to actively listen the network availability
     * changes in the device
     */
    private fun startNetworkMonitoring() {

        // The handler thread is reused if it already exists. It is created lazily and torn down in
        // stopNetworkMonitoring().
        if (handlerThread == null) {

            handlerThread = HandlerThread(PTRConnectivityCoordinator::class.java.toString(),
                    Process.THREAD_PRIORITY_BACKGROUND)
            handlerThread!!.start()
            handler = Handler(handlerThread!!.looper)
        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

        val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
        // From API 26 callbacks track the default network and run on the handler thread. Older
        // levels register the internet-capability request and use the default callback thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            connectivityManager?.registerDefaultNetworkCallback(networkCallback,handler)
        } else {
            connectivityManager?.registerNetworkCallback(request, networkCallback)
        }
    }

    /**
     * This method will stop active network monitoring event
     */
    private fun stopNetworkMonitoring() {

        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

        connectivityManager?.unregisterNetworkCallback(networkCallback)

        // The thread is quit safely, so messages already queued are still delivered before its
        // looper exits.
        val thread = handlerThread
        if (thread != null && thread.isAlive) {
            thread.interrupt()
            thread.quitSafely()
        }

        // Clearing both fields lets the next startNetworkMonitoring() create a fresh thread and
        // handler.
        handlerThread = null
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }
}
