package com.ixvetra.wex.issgroup.webview

/**
 * Personalised exception used to report Javascript exceptions.
 */
internal class JavaScriptException : Exception()
