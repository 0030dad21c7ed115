/*
 * Contract for a bridge component: init receives a Context, and name is its JavaScript interface
 * name.
 */
package com.ixvetra.wex.issgroup.bridge

import android.content.Context

interface BridgeCompontent {
    fun init(context: Context)
    val name: String
}
