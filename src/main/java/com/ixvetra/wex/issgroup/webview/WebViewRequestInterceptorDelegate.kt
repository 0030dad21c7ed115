package com.ixvetra.wex.issgroup.webview

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse

/**
 * The Delegate used for Intercepting WebView network requests
 */
object WebViewRequestInterceptorDelegate {
    /**
     * Interceptors are consulted in registration order. Registering the same interceptor twice
     * adds it twice.
     */
    private val interceptors: MutableList<WebViewRequestInterceptor> = ArrayList()

    /**
     * Passes the [request] to the registered interceptors in order.
     *
     * @param request The network request that was made
     * @return The first non-null response of an interceptor, or null
     */
    fun shouldInterceptRequest(request: WebResourceRequest?): WebResourceResponse? {
        // The first non-null response wins, and later interceptors are not called for that
        // request.
        interceptors.forEach { interceptor ->
            val interceptResponse = interceptor.shouldInterceptRequest(request)

            if (interceptResponse != null) {
                return interceptResponse
            }
        }

        // With no interceptors registered, every request falls through to null.
        return null
    }

    /**
     *
     * Add an [interceptor] to the list of interceptors
     * @param interceptor an interceptor to add
     *
     */
    fun registerInterceptor(interceptor: WebViewRequestInterceptor) {
        interceptors.add(interceptor)
    }
}
