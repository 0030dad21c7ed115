/*
 * Lets callers pass a two-argument lambda to FloatPairInterpolator.start by wrapping it in an
 * InterpolatorUpdateListener; crossinline keeps the lambda from returning out of the caller.
 */
@file:JvmName("FloatPairInterpolatorExtKt")

package com.brabevel.core.map.ui.internal

inline fun FloatPairInterpolator.start(previousX: Float,
                                       previousY: Float,
                                       currentX: Float,
                                       currentY: Float,
                                       crossinline updater: (Float, Float) -> Unit) {
    start(previousX, previousY, currentX, currentY, object : InterpolatorUpdateListener {
        override fun onUpdate(updatedX: Float, updatedY: Float) {
            updater(updatedX, updatedY)
        }
    })
}
