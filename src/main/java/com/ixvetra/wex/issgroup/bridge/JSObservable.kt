/*
 * Lets JavaScript subscribe to an RxJava source. Construction subscribes at once on a shared
 * thread pool. Values that arrive before JavaScript calls subscribe are stored as call strings and
 * sent once a callback name is set. Each event becomes a script that calls onNext, onError or
 * onComplete on the named JavaScript object, with the value encoded as JSON by Gson. The script
 * runs through Bridge on the WebView thread. Completion and errors are remembered, so a late
 * subscriber still receives them.
 */
package com.ixvetra.wex.issgroup.bridge

import android.webkit.JavascriptInterface

import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import timber.log.Timber

class JSObservable<T>(private val observableSource: ObservableSource<T>) {
    /**
     * Set through onSubscribe and used to cancel the upstream subscription.
     */
    internal var disposable: Disposable? = null
    private var mCallbackJavaScript: String? = null
    private var removeJavaScriptMethodAfterCallback: Boolean = false
    private val gson: Gson = Gson()
    private var hasCompleted: Boolean = false
    private var hasError: Throwable? = null
    private var isDisposed: Boolean = false
    /**
     * Guarded by its own lock together with mCallbackJavaScript.
     */
    private val pendingValues = mutableListOf<String>()

    companion object {
        // The queue is unbounded, so it never fills and the pool stays at its four core threads.
        private val executor =
            ThreadPoolExecutor(4, 8, 10, TimeUnit.SECONDS, LinkedBlockingDeque())

        fun <T> fromObservable(observable: Observable<T>): JSObservable<T> {
            return JSObservable(object : ObservableSource<T> {
                override fun subscribe(emitter: Observer<in T>) {
                    val disposable = observable.subscribe({
                        emitter.onNext(it)
                    }, {
                        emitter.onError(it)
                    }, {
                        emitter.onComplete()
                    })
                    // Passes the inner subscription's Disposable to the emitter after subscribing,
                    // so unsubscribe can cancel it.
                    emitter.onSubscribe(disposable)
                }
            })
        }
    }

    init {
        // Upstream starts before any JavaScript subscriber exists, which is why values are
        // buffered.
        run()
    }

    private fun run() {
        executor.execute {
            observableSource.subscribe(object : Observer<T> {
                override fun onComplete() {
                    complete()
                }

                override fun onNext(t: T) {
                    next(t)
                }

                override fun onError(e: Throwable) {
                    error(e)
                }

                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }
            })
        }
    }

    @JavascriptInterface
    fun subscribe(
        javascriptObserver: String,
        removeMethodAfterCallback: Boolean = false
    ) {
        Timber.d("Subscribed to observer $javascriptObserver")
        this.removeJavaScriptMethodAfterCallback = removeMethodAfterCallback
        // Setting the callback and flushing the buffer under one lock keeps next() from slipping a
        // value in between. For example, if 0 and 1 arrived earlier, subscribe("obs") posts
        // obs.onNext(0) and obs.onNext(1) first.
        synchronized(pendingValues) {
            this.mCallbackJavaScript = javascriptObserver
            pendingValues.forEach { callback(it) }
            pendingValues.clear()
        }

        // Terminal events are not buffered. They are replayed here, and completion takes
        // precedence over an error.
        if (hasCompleted) {
            complete()
        } else {
            hasError?.let {
                error(it)
            }
        }
    }

    @JavascriptInterface
    fun unsubscribe() {
        Timber.d("Unsubscribed from observer")
        disposable?.dispose()
        isDisposed = true
    }

    internal fun next(value: T) {
        // After unsubscribe, late values are dropped and upstream is disposed again.
        if (isDisposed) {
            disposable?.dispose()
            return
        }
        // A value of 3L yields "onNext(3);".
        val function = "onNext(${gson.toJson(value)});"
        synchronized(pendingValues) {
            if (mCallbackJavaScript == null) {
                pendingValues.add(function)
                return
            }
        }
        callback(function)
    }

    internal fun error(value: Throwable) {
        hasError = value
        callback("onError(${gson.toJson(value)});", removeJavaScriptMethodAfterCallback)
        disposable?.dispose()
    }

    internal fun complete() {
        hasCompleted = true
        callback("onComplete();", removeJavaScriptMethodAfterCallback)
        disposable?.dispose()
    }

    private fun callback(function: String, unsetCallback: Boolean = false) {
        Bridge.webView?.post(object: Runnable {
            override fun run() {
                // The callback name is read when the script runs, so nothing is sent while it is
                // still null. With "obs", the function onComplete() becomes "obs.onComplete();;".
                this@JSObservable.mCallbackJavaScript?.let {
                    val script = "$it.$function;"
                    evaluateJavaScript(script)
                    if (unsetCallback) {
                        // Assigns null to the window property named by the callback's value.
                        evaluateJavaScript("window[$it]=null;")
                    }
                }
            }
        })
    }

    private fun evaluateJavaScript(javascript: String) {
        Bridge.evaluateJavaScript(javascript)
    }
}
