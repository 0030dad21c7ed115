/*
 * Builds an ExtraViewActivity under Robolectric, installs the bridge on its WebView, and gives
 * tests both the objects exposed to the page and the scripts evaluated back into it. The order of
 * setup matters: the key store is installed and the keyguard is marked secure before initBridge
 * runs, so both are in place when the bridge components are created. A test gets a component with
 * page, calls it as the page would, and then calls awaitScript, which drives the main looper until
 * the answer arrives as evaluated JavaScript.
 */
package com.ixvetra.wex.issgroup.bridge

import android.app.KeyguardManager
import android.content.Context
import android.os.Looper
import android.webkit.WebView
import com.ixvetra.wex.issgroup.ExtraViewActivity
import com.ixvetra.wex.issgroup.R
import host.keystore.AndroidKeyStoreStandIn
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * A host activity with a WebView and the bridge installed on it as MainActivity does, and what the
 * page sees: the interfaces the bridge added and the scripts it evaluated.
 */
class BridgeHost {
    val activity: ExtraViewActivity
    val webView: WebView
    /**
     * Keeps distinct scripts in the order they were seen. The shadow remembers only the last
     * evaluated script, so record samples it after every task.
     */
    private val scripts = mutableListOf<String>()

    init {
        AndroidKeyStoreStandIn.install()
        Robolectric.buildActivity(ExtraViewActivity::class.java).setup().get().let {
            activity = it
            webView = it.findViewById(R.id.webview)
        }
        shadowOf(activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).setIsKeyguardSecure(true)
        Bridge.initBridge(activity, webView)
    }

    /** The object the page reaches under [name], as the WebView exposes it. */
    fun <T> page(name: String): T {
        @Suppress("UNCHECKED_CAST")
        return shadowOf(webView).getJavascriptInterface(name) as T
    }

    /** Runs the main looper until an evaluated script contains [text]; returns that script. */
    fun awaitScript(text: String, timeoutMs: Long = 10_000): String {
        val end = System.currentTimeMillis() + timeoutMs
        val looper = shadowOf(Looper.getMainLooper())
        while (System.currentTimeMillis() < end) {
            // Runs tasks one at a time and records after each one. A single idle() could evaluate
            // several scripts, and only the last of them would still be visible afterwards.
            while (looper.isIdle.not()) {
                looper.runOneTask()
                record()
            }
            looper.idle()
            record()
            scripts.firstOrNull { it.contains(text) }?.let { return it }
            Thread.sleep(10)
        }
        // fail always throws. The throw after it only gives the function an ending the compiler
        // accepts.
        fail("No script with '$text'; evaluated: $scripts")
        throw AssertionError()
    }

    private fun record() {
        val last = shadowOf(webView).lastEvaluatedJavascript ?: return
        // Skips a script equal to the newest entry. Polling the same last script twice therefore
        // adds it once, and an identical script evaluated twice in a row is also kept only once.
        if (scripts.lastOrNull() != last) scripts.add(last)
    }
}
