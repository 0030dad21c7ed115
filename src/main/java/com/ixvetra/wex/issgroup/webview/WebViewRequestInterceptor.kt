package com.ixvetra.wex.issgroup.webview

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse

/**
 *
 * The interface used to intercept WebView network requests
 *
 */
interface WebViewRequestInterceptor {
    /**
     *
     * Override this method to do something with an WebViewRequest.
     * You are free to do what ever you wish with the [request]; return null to leave
     * the request to the other interceptors and the WebView.
     *
     * @param request The network request that was made
     * @return The response for that network request, or null
     *
     */
    fun shouldInterceptRequest(request: WebResourceRequest?): WebResourceResponse?
}
