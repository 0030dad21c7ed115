/*
 * Rotates a view between two angles like RotateAnimation, but keeps the angle of the latest frame
 * in currentHeading so it can be read while running. The pivot is scaled by scaleFactor, and a
 * pivot of 0,0 rotates about the origin.
 */
package com.brabevel.core.map

import android.view.animation.RotateAnimation
import android.view.animation.Transformation

class ContinuousRotationAnimation(private val fromDegrees: Float,
                                         private val toDegrees: Float,
                                         private val pivotX: Float,
                                         private val pivotY: Float) : RotateAnimation(fromDegrees, toDegrees, pivotX, pivotY) {

    var currentHeading: Float = 0f
        private set

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        // Going from 0 to 90 degrees at time 0.5, this gives 45.
        currentHeading = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime

        val scale = scaleFactor
        if (pivotX == 0.0f && pivotY == 0.0f) {
            t.matrix.setRotate(currentHeading)
        } else {
            t.matrix.setRotate(currentHeading, pivotX * scale, pivotY * scale)
        }
    }
}
