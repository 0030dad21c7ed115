/*
 * Receives title and page events relayed by Navigator on the UI thread.
 */
package com.ixvetra.wex.issgroup.bridge.navigator

interface NavigatorListener {
    fun onSetTitle(title: String)
    fun onPageEvent(event: String, from: String?)
}
