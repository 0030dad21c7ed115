/*
 * Lets Kotlin callers pass a lambda to FloatInterpolator.start by wrapping it in a
 * ValueUpdateListener that forwards each value.
 */
@file:JvmName("FloatInterpolatorExtKt")

package com.brabevel.core.map.ui.internal

inline fun FloatInterpolator.start(previous: Float,
                                   current: Float,
                                   crossinline updater: (Float) -> Unit) {
    start(previous, current, object : ValueUpdateListener {
        override fun onUpdate(updated: Float) {
            updater(updated)
        }
    })
}
