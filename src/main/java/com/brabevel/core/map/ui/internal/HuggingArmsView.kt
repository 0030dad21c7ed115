/*
 * Draws a gradient-filled wedge from the view's center to two upper points joined by a curve bowed
 * toward the top center, with its spread set by an orientation accuracy class. onLayout fixes the
 * center, updateOrientationAndAccuracy picks arm offsets, and updatePath moves the upper points
 * from them and requests a redraw, either directly or on each interpolator step. If offsets are
 * applied before layout, width and height are zero, so both offsets are zero and the points sit at
 * the origin.
 */
package com.brabevel.core.map.ui.internal

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RadialGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.brabevel.core.R
import com.brabevel.core.positioning.model.CalculatedLocation.OrientationAccuracyClass
import kotlin.math.sqrt

class HuggingArmsView @JvmOverloads constructor(ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(ctx, attrs, defStyleAttr) {

    private val interpolator = FloatPairInterpolator(500)
    /**
     * Last offsets applied by updatePath; they are the start values of the next animated change.
     */
    private var offsetX = 0f
    private var offsetY = 0f

    private val pointCenter = PointF()
    private val pointLeftTop = PointF()
    private val pointRightTop = PointF()
    private val pointCenterTop = PointF()

    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var accuracy: OrientationAccuracyClass? = null

    init {
        path.fillType = Path.FillType.EVEN_ODD
        paint.style = Paint.Style.FILL
        val startColor = ContextCompat.getColor(ctx, R.color.user_pin_heading_start_color)
        val endColor = ContextCompat.getColor(ctx, R.color.user_pin_heading_end_color)
        // Gradient center and radius are fixed pixel values, not derived from the view size.
        paint.shader = RadialGradient(120f, 120f, 120f, startColor, endColor, Shader.TileMode.CLAMP)
        paint.isDither = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The path is rewound and rebuilt here on every draw, so it holds a single closed figure.
        path.rewind()
        path.moveTo(pointCenter.x, pointCenter.y)
        path.lineTo(pointLeftTop.x, pointLeftTop.y)
        // The first control point equals the start point, so the curve from the left arm to the
        // right arm bends only toward the top center.
        path.cubicTo(pointLeftTop.x, pointLeftTop.y, pointCenterTop.x, pointCenterTop.y, pointRightTop.x, pointRightTop.y)
        path.close()

        canvas.drawPath(path, paint)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        pointCenter.x = (right - left) / 2f
        pointCenter.y = (bottom - top) / 2f
        pointCenterTop.x = pointCenter.x
        pointCenterTop.y = 0f
    }

    fun updateOrientationAndAccuracy(accuracy: OrientationAccuracyClass) {
        if (this.accuracy == null) {
            if (accuracy == OrientationAccuracyClass.LOW) {
                updatePath(getLowAccuracyXOffset(), getLowAccuracyYOffset())
            } else {
                updatePath(getHighAccuracyXOffset(), getHighAccuracyYOffset())
            }
        } else if (accuracy != this.accuracy) {
            val toX: Float
            val toY: Float
            if (this.accuracy == OrientationAccuracyClass.LOW) {
                toX = getHighAccuracyXOffset()
                toY = getHighAccuracyYOffset()
            } else {
                toX = getLowAccuracyXOffset()
                toY = getLowAccuracyYOffset()
            }
            this.accuracy = accuracy
            // Animates from the current offsets to the other class's offsets; the target is the
            // high set only when the previous class was LOW.
            interpolator.start(offsetX, offsetY, toX, toY) { updatedX, updatedY -> updatePath(updatedX, updatedY) }
        }
    }

    private fun updatePath(updatedX: Float, updatedY: Float) {
        offsetX = updatedX
        offsetY = updatedY

        path.rewind()
        pointLeftTop.x = pointCenter.x - updatedX
        pointLeftTop.y = pointCenter.y - updatedY
        pointRightTop.x = pointCenter.x + updatedX
        // Both arms share one y, so the wedge is mirror-symmetric about the vertical center line.
        pointRightTop.y = pointLeftTop.y
        invalidate()
    }

    private fun getLowAccuracyXOffset(): Float {
        if (width <= 0) return 0f
        return (width / 2).toFloat() / sqrt(2f)
    }

    private fun getLowAccuracyYOffset(): Float {
        if (height <= 0) return 0f
        return (height / 2).toFloat() / sqrt(2f)
    }

    private fun getHighAccuracyXOffset(): Float {
        if (width <= 0) return 0f
        val sqrt2 = sqrt(2f)
        // For width 200, low x is 100/√2 ≈ 70.7 and this is 70.7 − 70.7/1.8 ≈ 31.4, so high
        // accuracy gives narrower arms; integer halving makes width 201 give the same result.
        return (width / 2).toFloat() / sqrt2 - (((width / 2).toFloat() / sqrt2) / 1.80f)
    }

    private fun getHighAccuracyYOffset(): Float {
        if (height <= 0) return 0f
        val sqrt2 = sqrt(2f)
        // For height 200 this is 70.7 + 17.7 ≈ 88.4 against the low 70.7, so high accuracy also
        // raises the arm tips further above the center.
        return (height / 2).toFloat() / sqrt2 + (((height / 2).toFloat() / sqrt2) / 4f)
    }
}
