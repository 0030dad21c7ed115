package com.brabevel.core.map.widget.mapview

import android.view.MotionEvent

/**
 * Receives raw gestures from the map canvas.
 */
interface MapCanvasInteractionListener {
    fun onSingleTap(event: MotionEvent)

    /**
     * @return true if the gesture was handled, otherwise false
     */
    fun onDoubleTap(event: MotionEvent): Boolean

    /**
     * firstEvent may be null when the initial down event is unavailable.
     */
    fun onScroll(firstEvent: MotionEvent?, finalEvent: MotionEvent, velocityX: Float, velocityY: Float)
}
