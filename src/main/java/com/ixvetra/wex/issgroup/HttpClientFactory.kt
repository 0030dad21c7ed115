/*
 * Returns a new OkHttpClient with default settings on every call.
 */
package com.ixvetra.wex.issgroup

import okhttp3.OkHttpClient

object HttpClientFactory {
    fun createHttpClient(): OkHttpClient {
        return OkHttpClient()
    }
}
