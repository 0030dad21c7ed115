/*
 * Opens one app-private SharedPreferences file when the object is built and exposes it directly,
 * so every caller shares that same file.
 */
package com.sellaren.ips.internal.obfuscated

import android.content.Context
import android.content.SharedPreferences

/**
 * The SDK's private key-value store on the device (shared preferences "sellaren_data_store").
 */
internal class AndroidDataStore(context: Context) {
    val preferences: SharedPreferences =
        context.getSharedPreferences("sellaren_data_store", Context.MODE_PRIVATE)
}
