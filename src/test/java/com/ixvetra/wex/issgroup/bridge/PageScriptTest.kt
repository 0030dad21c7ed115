/*
 * Runs android_bridge.js in Rhino against a real storage promise and a platform-properties
 * observable, then evaluates the bridge's WebView scripts in that same engine. The order is fixed:
 * window is bound first, the bridge script is loaded, and AndroidBridge.promise and observe are
 * called before any native script is evaluated, because those calls create the callback objects
 * the native scripts address. The test ends by checking the answers and that no callback object
 * remains.
 */
package com.ixvetra.wex.issgroup.bridge

import com.ixvetra.wex.issgroup.bridge.nativeplatform.NativePlatform
import com.ixvetra.wex.issgroup.bridge.storage.Storage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.mozilla.javascript.Context
import org.mozilla.javascript.ScriptableObject
import org.robolectric.RobolectricTestRunner

/**
 * The page's side of the JS call protocol: android_bridge.js, run in a JavaScript engine, calls the
 * native JSPromise / JSObservable and receives the scripts they make the WebView evaluate.
 */
@RunWith(RobolectricTestRunner::class)
class PageScriptTest {

    @Test
    fun promisesAndObservablesReachThePage() {
        val host = BridgeHost()
        val storage = host.page<Storage>("JJSIStorage")
        storage.setItem("greeting", "hello", null as String?)

        val js = Context.enter()
        try {
            js.languageVersion = Context.VERSION_ES6
            val page = js.initStandardObjects()
            // android_bridge.js refers to window. Aliasing it to the global scope makes the
            // bridge's callback objects global properties, which the final assertion counts.
            js.evaluateString(page, "var window = this;", "page", 1, null)
            // Bridge.bridge is read as the script's source text, and the !! fails the test if it
            // is null.
            js.evaluateString(page, Bridge.bridge!!.bufferedReader().readText(), "android_bridge", 1, null)
            ScriptableObject.putProperty(page, "nativePromise", Context.javaToJS(storage.getItem("greeting", null as String?), page))
            ScriptableObject.putProperty(page, "nativeObservable",
                Context.javaToJS(host.page<NativePlatform>("JJSINative").getPlatformProperties(), page))

            js.evaluateString(page, """
                var answers = [];
                AndroidBridge.promise(nativePromise).then(function (v) { answers.push('resolved ' + v); });
                AndroidBridge.observe(nativeObservable, {
                    next: function (p) { answers.push('next ' + p.customUriSchema); },
                    complete: function () { answers.push('complete'); }
                });""", "page", 1, null)

            // The three native scripts are evaluated in this order. The answers are sorted before
            // comparing, so the order in which the page handled them doesn't matter.
            js.evaluateString(page, host.awaitScript(".resolve("), "native", 1, null)
            js.evaluateString(page, host.awaitScript(".onNext("), "native", 1, null)
            js.evaluateString(page, host.awaitScript(".onComplete("), "native", 1, null)
            // Promise then-callbacks run as microtasks, which Rhino runs only when asked.
            js.processMicrotasks()

            assertEquals("complete,next wex,resolved hello",
                js.evaluateString(page, "answers.sort().join(',')", "page", 1, null))
            // Each callback object is gone after its last answer.
            assertEquals(0.0, js.evaluateString(page,
                "Object.keys(window).filter(function (k) { return k.indexOf('__androidBridgeCallback') == 0; }).length",
                "page", 1, null))
        } finally {
            Context.exit()
        }
    }
}
