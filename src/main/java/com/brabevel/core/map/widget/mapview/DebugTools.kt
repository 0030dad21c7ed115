/*
 * Adds or removes a debug PinControlView beside the map canvas, placed at the bottom centre and
 * given the shared MapDataHandler. A call made before the canvas is attached to a window is
 * replayed once it attaches.
 */
package com.brabevel.core.map.widget.mapview

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.brabevel.core.map.ui.internal.PinControlView
import com.brabevel.core.nativecore.wrappers.Plog
import java.lang.ref.WeakReference

class DebugTools(map: PTRMapCanvas, private val mapDataHandler: MapDataHandler) {

    private var pinControlView: PinControlView? = null

    private val map = WeakReference(map)

    fun enablePinJoystick(isEnabled: Boolean) {
        val mapView = map.get()
        if (mapView == null) {
            Plog.v("MapView is null. Cant change joystick state!")
            return
        }

        if (!mapView.isAttachedToWindow) {
            // The listener re-runs this call with the same flag after attachment and then removes
            // itself, so it fires once; detach is ignored.
            mapView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    enablePinJoystick(isEnabled)
                    mapView.removeOnAttachStateChangeListener(this)
                }

                override fun onViewDetachedFromWindow(v: View) {
                }

            })
            return
        }

        // The pin view goes into the map's parent as a sibling of the canvas.
        val parentView = mapView.parent as ViewGroup

        if (isEnabled) {
            pinControlView = PinControlView(mapView.context).apply {
                layoutParams = CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.WRAP_CONTENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT).apply {
                    gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                }
                mapDataHandler = this@DebugTools.mapDataHandler
            }

            parentView.addView(pinControlView)
        } else {
            // Only the most recently created view is tracked, and the field still points to it
            // after removal.
            pinControlView?.let {
                parentView.removeView(it)
            }
        }
    }
}
