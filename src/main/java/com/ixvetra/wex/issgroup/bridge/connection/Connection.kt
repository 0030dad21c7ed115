/*
 * A bridge component under the name JJSIConnection that does no set-up when it is initialised.
 */
package com.ixvetra.wex.issgroup.bridge.connection

import android.content.Context

import com.ixvetra.wex.issgroup.bridge.BridgeCompontent

object Connection : BridgeCompontent {
    override val name = "JJSIConnection"

    override fun init(context: Context) {
    }
}
