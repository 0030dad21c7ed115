/*
 * Runs a body on a shared thread pool and delivers its first result to a JavaScript callback
 * object in the WebView. The body starts as soon as the promise is built, often before the page
 * subscribes. settle keeps the answer as ready-made call text, so a later subscribe can still send
 * it. subscribe and settle each take the same lock, and each checks what the other has stored.
 * This way exactly one of them sends the answer to the page.
 */
package com.ixvetra.wex.issgroup.bridge

import android.webkit.JavascriptInterface

import com.google.gson.Gson

import io.reactivex.Single

import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import org.json.JSONObject

import timber.log.Timber

/**
 * A single answer to the page, the promise counterpart of [JSObservable]: the body runs off the
 * bridge thread, and its result reaches the page's callback object as `resolve(json)` or
 * `reject(json)` once the page has subscribed, whichever comes first.
 */
class JSPromise<T>(private val body: (resolve: (T) -> Unit, reject: (Exception) -> Unit) -> Unit) {
    /**
     * Name of the page's callback object, as given to subscribe. It stays null until then.
     */
    private var mCallbackJavaScript: String? = null
    private var removeJavaScriptMethodAfterCallback: Boolean = false
    private val gson: Gson = Gson()
    /**
     * Call text of the first answer, such as resolve(5);. It is null while the body has not
     * answered.
     */
    private var settled: String? = null

    companion object {
        /**
         * Bodies run on at most four threads. With an unbounded LinkedBlockingDeque the pool adds
         * threads past its core size of 4 only when the queue is full, which never happens.
         * Further bodies wait their turn in the queue.
         */
        private val executor =
            ThreadPoolExecutor(4, 8, 10, TimeUnit.SECONDS, LinkedBlockingDeque())

        /**
         * Adapts an Rx Single: success resolves and error rejects. A Throwable that is not an
         * Exception is wrapped so that it fits reject.
         */
        fun <T> fromSingle(single: Single<T>): JSPromise<T> = JSPromise { resolve, reject ->
            single.subscribe({ resolve(it) }, { reject(it as? Exception ?: Exception(it)) })
        }
    }

    init {
        executor.execute {
            try {
                body({ resolve(it) }, { reject(it) })
            } catch (e: Exception) {
                reject(e)
            }
        }
    }

    @JavascriptInterface
    fun subscribe(javascriptObserver: String, removeMethodAfterCallback: Boolean = false) {
        Timber.d("Subscribed to promise $javascriptObserver")
        // Storing the observer and reading the answer happen under the lock that settle also
        // takes. So either this call sees the answer, or settle sees the observer, never both and
        // never neither.
        val answer = synchronized(this) {
            mCallbackJavaScript = javascriptObserver
            removeJavaScriptMethodAfterCallback = removeMethodAfterCallback
            settled
        }
        answer?.let { callback(javascriptObserver, it) }
    }

    internal fun resolve(value: T) {
        // A JSONObject is written with its own toString, since Gson would write its internal
        // fields instead of its JSON text.
        settle("resolve(${if (value is JSONObject) value.toString() else gson.toJson(value)});")
    }

    internal fun reject(error: Exception) {
        settle("reject(${gson.toJson(error)});")
    }

    private fun settle(function: String) {
        // Only the first answer counts, as with a JavaScript promise.
        val observer = synchronized(this) {
            // synchronized is an inline function, so this return leaves settle itself and the
            // callback is skipped.
            if (settled != null) return
            settled = function
            mCallbackJavaScript
        }
        observer?.let { callback(it, function) }
    }

    private fun callback(observer: String, function: String) {
        // The JavaScript runs on the WebView's thread. When there is no WebView nothing is sent,
        // but the answer stays in settled.
        Bridge.webView?.post {
            // For observer cb and the value 5 this runs cb.resolve(5);; where the second semicolon
            // is an empty statement.
            Bridge.evaluateJavaScript("$observer.$function;")
            if (removeJavaScriptMethodAfterCallback) {
                Bridge.evaluateJavaScript("window[$observer]=null;")
            }
        }
    }
}
