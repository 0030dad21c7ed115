/*
 * Moves a pair of floats linearly from previous to current over durationInMillis by posting itself
 * again to the main thread about every 16 ms and passing each pair to a listener. A new start
 * drops any pending frame, and cancel clears the listener so that a frame already queued does
 * nothing.
 */
package com.brabevel.core.map.ui.internal

import android.os.Handler
import android.os.Looper
import android.os.SystemClock.uptimeMillis
import android.view.animation.LinearInterpolator

class FloatPairInterpolator constructor(private val durationInMillis: Int = 100) : Runnable {

    private val mainHandler = Handler(Looper.getMainLooper())
    private val interpolator = LinearInterpolator()

    private var start = 0L
    private var listener: InterpolatorUpdateListener? = null
    private lateinit var current: Pair<Float, Float>
    private lateinit var previous: Pair<Float, Float>

    fun start(previousX: Float, previousY: Float, currentX: Float, currentY: Float, listener: InterpolatorUpdateListener) {
        // There can be only one pending interpolation. Cancel the last one
        // if a new one is requested.
        mainHandler.removeCallbacksAndMessages(null)

        previous = Pair(previousX, previousY)
        current = Pair(currentX, currentY)
        this.listener = listener

        start = uptimeMillis()
        mainHandler.post(this)
    }

    fun cancel() {
        listener = null
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun run() {
        if (listener == null) return

        val elapsed = uptimeMillis() - start
        // Fraction of the duration elapsed; for example, 50 of 100 ms gives 0.5, halfway between
        // the pairs.
        val t = interpolator.getInterpolation(elapsed.toFloat() / durationInMillis)

        val updatedX = t * current.first + (1 - t) * previous.first
        val updatedY = t * current.second + (1 - t) * previous.second

        listener?.onUpdate(updatedX, updatedY)

        // Elapsed time can pass the duration, so t may exceed 1 and the last computed pair may
        // overshoot; the exact current pair is then reported as the final value.
        if (t < 1.0) {
            // Continue interpolating.
            mainHandler.postDelayed(this, 16L)
        } else {
            // Interpolation is done.
            listener?.onUpdate(current.first, current.second)
        }
    }
}
