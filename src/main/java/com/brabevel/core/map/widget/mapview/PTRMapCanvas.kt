/*
 * A map canvas built on TileView that filters touch input, routes confirmed taps to the marker
 * under the finger or to an interaction listener, and remembers the last requested center in
 * relative coordinates. Zoom limits and double-tap targets arrive together through
 * updateZoomParams, whose posted runnable sets isZoomConfigAvailable last. Double-tap targets are
 * fractions of the span between the max and min scale. Scale changes reported by the detail level
 * manager fan out to registered lambdas until destroy unregisters the canvas. Animated zoom to a
 * point is refused while mapMode is not NO_TRACKING.
 */
package com.brabevel.core.map.widget.mapview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.brabevel.coalesce
import com.brabevel.core.map.ui.PoiView
import com.brabevel.core.map.ui.internal.FloatPairInterpolator
import com.brabevel.core.map.widget.drawable.MarkerClickListener
import com.brabevel.core.map.widget.maptrackingmode.MapTrackingMode
import com.brabevel.core.nativecore.wrappers.Plog
import com.brabevel.core.positioning.model.CalculatedLocation
import com.brabevel.core.positioning.model.Location
import com.jalralio.tileview.TileView
import com.jalralio.tileview.detail.DetailLevelManager
import com.jalralio.tileview.graphics.BitmapRecycler

class PTRMapCanvas @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TileView(context, attrs, defStyleAttr), DetailLevelManager.ScaleChangeListener {
    private var listener: MapCanvasInteractionListener? = null
    private val floatPairInterpolator = FloatPairInterpolator(500)
    /**
     * A HashSet stores the same lambda instance only once. Two distinct lambdas with identical
     * bodies are stored separately, and the set does not fix the order they are called in.
     */
    private val scaleChangeListenerSet = HashSet<(scale: Float) -> Unit>()

    /**
     * Assigned in init. It only observes touches for scroll events, because onTouchEvent discards
     * its result and TileView still performs the pan.
     */
    private var mapGestureDetector: GestureDetector

    /**
     * While true, onTouchEvent consumes every event, so neither the gesture detector nor TileView
     * sees it.
     */
    internal var isUserInteractionDisabled = false

    /**
     * These are fractions of (maxZoomScale - minZoomScale), not absolute scales. They keep these
     * defaults until updateZoomParams runs.
     */
    private var doubleTapZoomInScale = 0.25f
    private var doubleTapZoomOutScale = 0.5f

    internal var isZoomConfigAvailable = false

    /**
     * Relative coordinates of the last requested center (0.5 is the middle once
     * defineBounds(0,0,1,1) is set). setScaleForFill uses them to re-center.
     */
    internal var centerX = 0.5
    internal var centerY = 0.5
    internal var markerClickListener: MarkerClickListener? = null

    var mapMode: MapTrackingMode = MapTrackingMode.NO_TRACKING
        set(value) {
            Plog.v("Map mode changed to: $value")
            field = value
        }

    /**
     * Each setter pushes both limits, so setting min before max briefly applies the old max.
     */
    var minZoomScale = 0f
        set(value) {
            field = value

            setScaleLimits(value, maxZoomScale)
        }

    var maxZoomScale = 0f
        set(value) {
            field = value

            setScaleLimits(minZoomScale, value)
        }

    override fun setRotational(rotatable: Boolean) {
        // rotate(0) posts its own runnable, and super.setRotational is posted after it. The reset
        // therefore runs while isRotational is still true and is not skipped by rotate's check.
        post {
            val isRotational = isRotational
            // Reset the rotation before rotation gets disabled
            if (!rotatable && isRotational) {
                rotate(0)
            }
            post { super.setRotational(rotatable) }
        }
    }

    override fun rotate(rotationDegrees: Int) {
        // isRotational is checked when the runnable runs, not when rotate is called.
        post {
            if (isRotational) {
                super.rotate(rotationDegrees)
            }
        }
    }

    init {
        detailLevelManager.addScaleChangeListener(this)
        setBitmapRecycler(object: BitmapRecycler {
            override fun recycleBitmap(bitmap: Bitmap) {
                // Bitmaps that are already recycled are skipped. A NullPointerException from the
                // bitmap is logged instead of thrown.
                try {
                    if (!bitmap.isRecycled)
                    {
                        bitmap.recycle()
                    }
                } catch (e: NullPointerException) {
                    Plog.w("Bitmap is already recycled.")
                }
            }
        })

        mapGestureDetector = GestureDetector(context, object: GestureDetector.SimpleOnGestureListener() {
            override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                listener?.onScroll(e1, e2, distanceX, distanceY)

                // Returning false leaves the gesture unclaimed.
                return false
            }
        })
    }

    override fun onDoubleTap(event: MotionEvent): Boolean {
        // With no listener the safe call yields null, and coalesce supplies TileView's default
        // double-tap handling.
        return listener?.onDoubleTap(event).coalesce { super.onDoubleTap(event) }
    }

    override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
        listener ?: return super.onSingleTapConfirmed(event)

        // Converts the touch from view space to absolute map pixels. For example, scrollX 300,
        // event.x 40 and offsetX 20 give 320.
        var x = scrollX + event.x.toInt() - offsetX
        var y = scrollY + event.y.toInt() - offsetY

        // Marker hit rects are in unrotated map space, so the point is rotated back by the
        // negative of the current rotation.
        if (isRotational) {
            val coords = coordinateTranslater.rotateXY(x, y, scale, -rotationDegrees)
            x = coords[0].toInt()
            y = coords[1].toInt()
        }

        // Taps not handled by a marker go to the interaction listener
        getViewFromTap(x, y)?.let {
            markerClickListener?.onMarkerClicked(it, event)
        }.coalesce {
            listener!!.onSingleTap(event)
        }

        // The default single-tap handling still runs after the tap has been dispatched.
        return super.onSingleTapConfirmed(event)
    }

    override fun scrollToAndNearCenter(x: Int, y: Int) {
        // Scrolling to y - 1.1 × halfHeight puts the point 10% of halfHeight below center. With
        // halfHeight 500, it lands at 550 px. This Int overload does not update centerX or
        // centerY.
        scrollTo(x - halfWidth, (y - halfHeight * 1.1f).toInt())
    }

    override fun destroy() {
        detailLevelManager.removeScaleChangeListener(this)
        super.destroy()
    }

    override fun scrollToAndNearCenter(x: Double, y: Double) {
        centerX = x
        centerY = y

        super.scrollToAndNearCenter(x, y)
    }

    override fun scrollTo(x: Double, y: Double) {
        // Redirected to centering, so plain scrolls also record centerX and centerY.
        scrollToAndCenter(x, y)
    }

    override fun scrollToAndCenter(x: Double, y: Double) {
        centerX = x
        centerY = y

        super.scrollToAndCenter(x, y)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isUserInteractionDisabled) {
            return true
        }

        mapGestureDetector.onTouchEvent(event)

        return super.onTouchEvent(event)
    }

    override fun onScaleChanged(scale: Float) {
        // Called back by the detail level manager, which registered this canvas in init.
        scaleChangeListenerSet.forEach { it(scale) }
    }

    internal fun clearDrawables() {
        markerLayout.removeAllViews()
        compositePathView.clear()
        basicPathView.clear()
    }

    internal fun updateZoomParams(minZoomScale: Float, maxZoomScale: Float, doubleTapZoomInScale: Float, doubleTapZoomOutScale: Float) {
        // Posted so the whole configuration applies on the view's queue. The property setters
        // already call setScaleLimits, and the explicit call repeats it with the final pair.
        post {
            this@PTRMapCanvas.minZoomScale = minZoomScale
            this@PTRMapCanvas.maxZoomScale = maxZoomScale
            this@PTRMapCanvas.doubleTapZoomInScale = doubleTapZoomInScale
            this@PTRMapCanvas.doubleTapZoomOutScale = doubleTapZoomOutScale

            setScaleLimits(minZoomScale, maxZoomScale)

            setTransitionsEnabled(false)

            defineBounds(0.0, 0.0, 1.0, 1.0)
            setShouldRenderWhilePanning(true)
            isSaveEnabled = true

            setViewportPadding(100)

            // Set last so the flag turns true only after every limit and bound is in place.
            isZoomConfigAvailable = true
        }
    }

    override fun slideToAndCenterWithScale(x: Double, y: Double, scale: Float) {
        if (mapMode != MapTrackingMode.NO_TRACKING) {
            Plog.w("Cannot zoom to an arbitrary point while map is not in Free Mode(NO_TRACKING). Change to ‘Free’ and try again")

            return
        }

        super.slideToAndCenterWithScale(x, y, scale)
    }

    /**
     * A supplied location wins over the tap. Otherwise the tap is converted to relative
     * coordinates at the current scale, without undoing rotation.
     */
    internal fun doubleTapZoom(event: MotionEvent, location: CalculatedLocation? = null) {
        val relativeX = location?.x?.toDouble()
            ?: coordinateTranslater.translateAndScaleAbsoluteToRelativeX(scrollX + event.x.toInt() - offsetX, scale)

        val relativeY = location?.y?.toDouble()
            ?: coordinateTranslater.translateAndScaleAbsoluteToRelativeY(scrollY + event.y.toInt() - offsetY, scale)

        if (shouldZoomInOnDoubleTap()) {
            slideToAndCenterWithScale(relativeX, relativeY, getZoomInScaleOnDoubleTap())
        } else {
            slideToAndCenterWithScale(relativeX, relativeY, getZoomOutScaleOnDoubleTap())
        }
    }

    internal fun shouldZoomInOnDoubleTap(): Boolean {
        // Threshold halfway between the zoom-in and zoom-out targets. With min 0, max 2, in 0.25
        // and out 0.5: the threshold is 2 × 0.75 / 2 = 0.75, and taps below it go to the higher
        // target 1.0 while taps at or above it go to the lower target 0.5.
        val middleScale = (maxZoomScale - minZoomScale) * (doubleTapZoomInScale + doubleTapZoomOutScale) / 2
        val zoomInIsLower = doubleTapZoomInScale < doubleTapZoomOutScale

        return (scale < middleScale) != zoomInIsLower
    }

    internal fun getZoomInScaleOnDoubleTap(): Float {
        // The minimum scale is not added back. With min 0.5, max 2.5 and in 0.25, the target is
        // 2.0 × 0.25 = 0.5.
        return (maxZoomScale - minZoomScale) * doubleTapZoomInScale
    }

    internal fun getZoomOutScaleOnDoubleTap(): Float {
        return (maxZoomScale - minZoomScale) * doubleTapZoomOutScale
    }

    internal fun setScaleForFill() {
        // Posted so width and height reflect layout before the fill scale is computed.
        post {
            scale = getScaleForFill()
            scrollToAndCenter(centerX, centerY)
        }
    }

    /**
     * The larger ratio makes the map cover both dimensions. A 1080×1920 view over a 2000×2000 base
     * gives max(0.54, 0.96) = 0.96.
     */
    private fun getScaleForFill(): Float {
        if (detailLevelManager.baseWidth > 0 && detailLevelManager.baseHeight > 0) {
            return Math.max(width.toFloat() / detailLevelManager.baseWidth,
                    height.toFloat() / detailLevelManager.baseHeight)
        } else {
            Plog.v("Map width/height uncertain - will use scale 1")
            return 1f
        }
    }

    internal fun setMapInteractionListener(listener: MapCanvasInteractionListener?) {
        this@PTRMapCanvas.listener = listener
    }

    fun addScaleChangeListener(listener: (scale: Float) -> Unit) {
        this.scaleChangeListenerSet.add(listener)
    }

    fun isLocationVisibleInMap(position: Location): Boolean {
        // Converts the relative position to scaled, rotated pixels and tests it against the detail
        // level manager's viewport rectangle.
        val expectedDisplayedPointYX = coordinateTranslater.translateAndScaleAndRotateXY(position.x, position.y, scale, rotationDegrees)
        return detailLevelManager.viewport.contains(expectedDisplayedPointYX[0].toInt(), expectedDisplayedPointYX[1].toInt())
    }

    override fun slideToAndCenter(x: Double, y: Double) {
        centerX = x
        centerY = y

        super.slideToAndCenter(x, y)
    }

    fun scrollTo(x: Float, y: Float, shouldAnimate: Boolean, shouldAnimateInLocationTrackingMode: Boolean) {
        // Only animated requests are blocked while tracking, unless
        // shouldAnimateInLocationTrackingMode is set. Non-animated scrolls always go through.
        if (mapMode != MapTrackingMode.NO_TRACKING && shouldAnimate && !shouldAnimateInLocationTrackingMode) {
            Plog.w("Cannot pan to an arbitrary point while map is not in Free Mode(NO_TRACKING). Change to ‘Free’ and try again")

            return
        }

        if (!shouldAnimate) {
            scrollToAndCenter(x.toDouble(), y.toDouble())
        } else {
            slideToAndCenter(x.toDouble(), y.toDouble())
        }
    }

    /**
     * Takes absolute, unrotated map pixels. Children are checked in index order and the first hit
     * wins. Hidden children are skipped. A PoiView matches on its icon, then on its label when the
     * label is shown, while other views use their hit rect. hitRect is reused as scratch.
     */
    private fun getViewFromTap(x: Int, y: Int): View? {
        var hitRect = Rect()

        markerLayout.run {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child.visibility != View.VISIBLE)
                    continue
                if (child is PoiView) {
                    if (child.getIconHitRect().contains(x, y)) {
                        return child
                    }

                    if (child.labelVisible && child.getLabelLocation() != PoiView.LabelLocation.none) {
                        hitRect = child.getLabelHitRect(child.getLabelLocation())
                        if (hitRect.contains(x, y)) {
                            return child
                        }
                    }
                } else {
                    child.getHitRect((hitRect))
                    if (hitRect.contains(x, y)) {
                        return child
                    }
                }
            }
        }

        return null
    }
}
