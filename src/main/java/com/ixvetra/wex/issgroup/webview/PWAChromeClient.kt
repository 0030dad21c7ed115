/*
 * Passes page-title changes and file-chooser requests from the WebView to the
 * PWAChromeClientCallback owner, and logs JavaScript console errors with their source file and
 * line number.
 */
package com.ixvetra.wex.issgroup.webview

import android.net.Uri
import android.webkit.ConsoleMessage
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import timber.log.Timber

class PWAChromeClient(private val callback: PWAChromeClientCallback) : WebChromeClient() {

    override fun onReceivedTitle(view: WebView?, title: String?) {
        callback.setTitle(title)
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
            // Only ERROR-level console messages are logged. The empty JavaScriptException supplies
            // the throwable, and the format string carries the text.
            Timber.e(JavaScriptException(), "JS Error: %s in %s Line %d", consoleMessage.message(), consoleMessage.sourceId(), consoleMessage.lineNumber())
        }
        return super.onConsoleMessage(consoleMessage)
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // The boolean from the callback tells the WebView whether filePathCallback was taken over;
        // per WebChromeClient, true means it must be answered later.
        return callback.onShowFileChooser(filePathCallback, fileChooserParams)
    }

    interface PWAChromeClientCallback {
        fun setTitle(title: String?)
        fun onShowFileChooser(
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean
    }
}
