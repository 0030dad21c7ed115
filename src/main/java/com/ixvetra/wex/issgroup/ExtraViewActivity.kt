/*
 * Shows the URL from the EXTRA_URL intent extra in a WebView. JavaScript, DOM storage, database
 * storage and file access are turned on, and the close button finishes the activity.
 */
package com.ixvetra.wex.issgroup

import android.annotation.SuppressLint
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class ExtraViewActivity : AppCompatActivity() {
    companion object {
        const val EXTRA_URL = "url"
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_extra_view)

        findViewById<WebView>(R.id.webview).settings.apply {
            javaScriptEnabled = true
            databaseEnabled = true
            domStorageEnabled = true
            allowFileAccess = true
        }
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        findViewById<WebView>(R.id.webview).webViewClient = WebViewClient()
        findViewById<ImageButton>(R.id.closeButton).setOnClickListener {
            finish()
        }

        // Without the extra, nothing is loaded and the WebView stays blank.
        intent.getStringExtra(EXTRA_URL)?.let { url ->
            findViewById<WebView>(R.id.webview).loadUrl(url)
        }
    }
}
