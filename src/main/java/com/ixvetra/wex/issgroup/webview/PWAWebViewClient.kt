/*
 * Controls how the main WebView handles navigations, page starts, load errors and SSL errors.
 * Whitelisted hosts stay in the WebView, and extra-whitelisted hosts go to the Callback as an
 * extra view. Any other URL, or any path ending in pdf, goes to an external app. Load errors are
 * filtered before the Callback shows an error screen or reloads the homepage.
 */
package com.ixvetra.wex.issgroup.webview

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.Toast

import androidx.webkit.WebResourceErrorCompat
import androidx.webkit.WebViewClientCompat
import androidx.webkit.WebViewFeature

import com.ixvetra.wex.issgroup.EnvironmentProvider
import com.ixvetra.wex.issgroup.R
import com.ixvetra.wex.issgroup.bridge.Bridge
import com.ixvetra.wex.issgroup.util.ErrorType

import timber.log.Timber

class PWAWebViewClient(private val callback: Callback) : WebViewClientCompat() {

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        return WebViewRequestInterceptorDelegate.shouldInterceptRequest(request)
            ?: super.shouldInterceptRequest(view, request)
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        Timber.d("shouldOverrideUrlLoading")
        // Allows PDFs to be opened externally e.g. viewer
        val matchingCriteria = !(request.url.path.let { it != null && it.endsWith("pdf") })
                && isMatching(request.url, EnvironmentProvider.getWhitelistedHosts())
        // matchingCriteria is true only for a non-PDF path on a whitelisted host. For example,
        // a.example.com with path /doc.pdf fails even when a.example.com is whitelisted.
        if (!matchingCriteria) {
            if (isMatching(request.url, EnvironmentProvider.whitelistedExtraHosts)) {
                Timber.d("${request.url.authority} is whitelisted for extra view.")
                callback.loadExtraView(request)
            } else {
                Timber.w("${request.url.authority} not matching any whitelisted URLs. Redirecting to browser...")
                try {
                    view.context.startActivity(Intent(Intent.ACTION_VIEW, request.url))
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(view.context, R.string.error_something_wrong, Toast.LENGTH_LONG).show()
                    Timber.e(e, "Unable to launch activity with Url: %s", request.url.toString())
                    // When no app can open the URL, a toast is shown and the homepage is loaded
                    // instead.
                    callback.loadHomepage()
                }
            }
            // Returning true stops the WebView's own load, because the extra view or an external
            // app took the URL. False lets the WebView load it.
            return true
        }
        return false
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // All the magic happens here!
        Bridge.injectBridge()
        // Bridge.injectBridge() is called before the superclass on each page start.
        super.onPageStarted(view, url, favicon)
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceErrorCompat) {
        // A failing "about:blank" is reported and falls back to the homepage.
        if (request.url.toString() == "about:blank") {
            Timber.e(Exception("about:blank exception for ${request.url}"))
            callback.loadHomepage()
            return
        }

        // Errors from hosts in ignoreErrorHosts are dropped before any other check.
        if (isMatching(request.url, EnvironmentProvider.ignoreErrorHosts)) {
            return
        }

        val errorDescription = if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_RESOURCE_ERROR_GET_DESCRIPTION)) {
            // A cache miss reloads the homepage even for subresources, because this check runs
            // before the main-frame filter. It applies only when the description feature is
            // supported.
            if (error.description == "net::ERR_CACHE_MISS") {
                Timber.e(Exception("ERR_CACHE_MISS exception for ${request.url}"))
                callback.loadHomepage()
                return
            }
            error.description.toString()
        } else {
            ""
        }

        // Other subresource failures stop here, so only main-frame errors reach the error screen.
        if (!request.isForMainFrame) {
            return
        }

        if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_RESOURCE_ERROR_GET_CODE)) {
            val exception = Exception("Unable to connect to '${request.url}' #${error.errorCode}: $errorDescription")

            when (error.errorCode) {
                // Timeouts, connection failures and DNS lookup failures count as no internet. Any
                // other code, such as ERROR_BAD_URL, shows a connection failure.
                ERROR_TIMEOUT, ERROR_CONNECT, ERROR_HOST_LOOKUP ->
                    callback.showErrorScreen(ErrorType.NO_INTERNET, exception)
                else -> callback.showErrorScreen(ErrorType.CONNECTION_FAILED, exception)
            }
        } else {
            callback.showErrorScreen(
                    ErrorType.CONNECTION_FAILED,
                    Exception("Something went wrong when loading '${request.url}'")
            )
        }
    }

    private fun isMatching(url: Uri, configuredUrls: List<String>?): Boolean {
        return (configuredUrls ?: emptyList()).any {
            // A pattern like *.example.com matches any authority ending in .example.com. Without a
            // leading *, the authority, port included, must equal the pattern exactly. A null list
            // matches nothing.
            if (it[0] == '*') {
                // matches that url authority ends with value provided after *
                url.authority?.endsWith(it.substring(1)) == true
            } else {
                // matches that url authority exactly equals to that
                url.authority == it
            }
        }
    }

    interface Callback {
        fun loadHomepage()
        fun loadExtraView(request: WebResourceRequest)
        fun showErrorScreen(error: ErrorType, throwable: Throwable? = null)
    }

    // SSL errors cancel the load.
    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        // Every certificate error cancels the load, so the page stops instead of continuing.
        handler.cancel()
    }
}
