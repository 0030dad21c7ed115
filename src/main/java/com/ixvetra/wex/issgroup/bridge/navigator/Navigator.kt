/*
 * Relays title changes and page events that JavaScript calls through the @JavascriptInterface
 * methods to every registered NavigatorListener, posting each call to the UI thread of
 * Bridge.activity; with no activity set, the call is dropped.
 */
package com.ixvetra.wex.issgroup.bridge.navigator

import android.content.Context
import android.webkit.JavascriptInterface

import com.ixvetra.wex.issgroup.bridge.Bridge
import com.ixvetra.wex.issgroup.bridge.BridgeCompontent

object Navigator : BridgeCompontent {
    override val name = "JJSINavigator"

    /**
     * A plain list, so a listener registered twice is notified twice per event, and unregistering
     * removes one occurrence.
     */
    private val listeners = mutableListOf<NavigatorListener>()

    fun registerListener(listener: NavigatorListener) {
        listeners.add(listener)
    }

    fun unregisterListener(listener: NavigatorListener) {
        listeners.remove(listener)
    }

    @JavascriptInterface
    fun setTitle(title: String) {
        // Listeners are called in registration order.
        Bridge.activity?.runOnUiThread {
            listeners.forEach {
                it.onSetTitle(title)
            }
        }
    }

    @JavascriptInterface
    fun notifyPageEvent(event: String, from: String?) {
        Bridge.activity?.runOnUiThread {
            listeners.forEach {
                it.onPageEvent(event, from)
            }
        }
    }

    override fun init(context: Context) {
    }
}
