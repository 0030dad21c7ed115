/*
 * Context helpers that post a Runnable or lambda to the main looper's queue rather than running it
 * inline.
 */
package com.ixvetra.wex.issgroup.util

import android.content.Context
import android.os.Handler

fun Context.runOnMainThread(runnable: Runnable) {
    Handler(mainLooper).post(runnable)
}

fun Context.runOnMainThread(block: () -> Unit) {
    Handler(mainLooper).post {
        block.invoke()
    }
}
