/*
 * Forwards network availability changes from a NetworkConnectivityMonitor to a native network
 * coordinator through JNI. start adds this object as a listener on the monitor and stop removes
 * it. An AtomicBoolean makes repeated start or stop calls log and return instead of adding or
 * removing twice. Each availability callback records the new value and passes it straight to the
 * native side.
 */
package com.brabevel.core.connectivity

import com.brabevel.NetworkConnectivityMonitor
import com.brabevel.core.nativecore.wrappers.Plog
import com.brabevel.core.util.CppSharedPtr

import java.util.concurrent.atomic.AtomicBoolean

class PTRConnectivityCoordinator(
    private val cppNetworkCoordinator: CppSharedPtr,
    private val connectivityProxy: NetworkConnectivityMonitor
) : NetworkConnectivityMonitor.NetworkListener {

    companion object {
        init {
            System.loadLibrary("multiplatform")
        }
    }

    private var networkAvailable = false

    private val started = AtomicBoolean(false)

    fun start() {
        // compareAndSet succeeds only for the caller that moves the flag from false to true, so
        // concurrent starts add the listener once.
        val alreadyStarted = !started.compareAndSet(false, true)
        if (alreadyStarted) {
            Plog.v("${PTRConnectivityCoordinator::class.java} is already started")
            return
        }
        connectivityProxy.addListener(this)
    }

    fun stop() {
        val alreadyStopped = !started.compareAndSet(true, false)
        if (alreadyStopped) {
            Plog.v("${PTRConnectivityCoordinator::class.java} is already stopped")
            return
        }
        connectivityProxy.removeListener(this)
    }

    override fun onNetworkAvailabilityChanged(available: Boolean) {
        Plog.v("Connection state change. New isNetworkAvailable = $available")
        networkAvailable = available

        // The flag is handed to native on every callback, even when it repeats the previous value.
        setHasInternet0(
            cppNetworkCoordinator, networkAvailable
        )
    }

    private external fun setHasInternet0(
        cppNetworkCoordinator: CppSharedPtr,
        hasNetwork: Boolean
    )
}
