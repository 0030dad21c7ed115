/*
 * Callback that receives a clicked marker view and its touch event.
 */
package com.brabevel.core.map.widget.drawable

import android.view.MotionEvent
import android.view.View

interface MarkerClickListener {
    fun onMarkerClicked(view: View, event: MotionEvent)
}
