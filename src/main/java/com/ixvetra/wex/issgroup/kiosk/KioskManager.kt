/*
 * Keeps a context, a lifecycle owner and a CardListener as public properties, next to start and
 * stop methods.
 */
package com.ixvetra.wex.issgroup.kiosk

import android.content.Context

import androidx.lifecycle.LifecycleOwner

class KioskManager(val context: Context, val lifecycleOwner: LifecycleOwner, val cardListener: CardListener) {
    fun start() {}

    fun stop() {}
}
