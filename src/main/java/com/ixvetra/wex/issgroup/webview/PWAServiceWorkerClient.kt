/*
 * Sends service-worker fetches through the shared interceptor delegate first and falls back to the
 * platform default when no interceptor returns a response.
 */
package com.ixvetra.wex.issgroup.webview

import android.webkit.ServiceWorkerClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse

class PWAServiceWorkerClient : ServiceWorkerClient() {

    override fun shouldInterceptRequest(request: WebResourceRequest?): WebResourceResponse? {
        return WebViewRequestInterceptorDelegate.shouldInterceptRequest(request)
            ?: super.shouldInterceptRequest(request)
    }
}
