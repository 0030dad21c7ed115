/*
 * Animates a float linearly from one value to another on the UI thread and reports each frame to a
 * ValueUpdateListener. Each start cancels the animation begun by the previous start on this
 * instance, so only the latest run keeps reporting values.
 */
package com.brabevel.core.map.ui.internal

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import com.brabevel.BackgroundWorker
import com.brabevel.runOnUiThread

class FloatInterpolator @JvmOverloads constructor(private val durationInMillis: Long = 100L,
                                    private val repeatCount: Int = 0) {

    private lateinit var valueAnimator: ValueAnimator
    /**
     * Guards the cancel, because valueAnimator is not set before the first start.
     */
    private var isAnimationStarted: Boolean = false
    private val executor = BackgroundWorker(FloatInterpolator::class.java.toString())

    fun start(previous: Float,
              current: Float,
              listener: ValueUpdateListener) {
        executor.runOnUiThread {
            if (isAnimationStarted) {
                valueAnimator.cancel()
            }
            valueAnimator = ValueAnimator.ofFloat(previous, current)
            valueAnimator.interpolator = LinearInterpolator()
            valueAnimator.duration = durationInMillis
            // A count of 0 plays once, and a positive count replays from the previous value.
            valueAnimator.repeatCount = repeatCount
            valueAnimator.addUpdateListener {
                listener.onUpdate(it.animatedValue as Float)
            }
            valueAnimator.start()
            isAnimationStarted = true
        }
    }
}
