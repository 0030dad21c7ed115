/*
 * A floating action button that shows the current map tracking mode as an icon and reports state
 * changes and clicks to its listeners. Setting state notifies listeners with the old and new
 * values and then redraws. The icons come from a map of drawables per state, filled with defaults
 * at construction and replaceable through setDrawableForState. Redraws are posted to the view's
 * message queue, so the icon changes only after the current call returns.
 */
package com.brabevel.core.map.widget.maptrackingmode

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.ArrayMap
import android.util.AttributeSet
import android.view.View

import androidx.annotation.DrawableRes
import androidx.annotation.IntDef
import androidx.core.content.ContextCompat

import com.brabevel.coalesce
import com.brabevel.core.R
import com.brabevel.core.map.ui.PTRFloatingActionButton
import com.brabevel.core.nativecore.wrappers.Plog

import kotlin.properties.Delegates

open class PTRMapTrackingModeButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defAttrStyle: Int = 0
): PTRFloatingActionButton<PTRMapTrackingModeButton.Listener>(context, attrs, defAttrStyle) {

    /**
     * Limits annotated Int values to the five constants below. Lint enforces this, because the
     * annotation is kept in source only.
     */
    @IntDef(LOCATION_UNAVAILABLE, NO_TRACKING, LOCATION_TRACKING, LOCATION_TRACKING_WITH_ROTATION, PATH_TRACKING)
    @Retention(AnnotationRetention.SOURCE)
    annotation class State

    companion object {
        const val LOCATION_UNAVAILABLE = 0
        const val NO_TRACKING = 1
        const val LOCATION_TRACKING = 2
        const val LOCATION_TRACKING_WITH_ROTATION = 3
        const val PATH_TRACKING= 4
    }

    interface Listener {
        fun onMapTrackingModeButtonStateChanged(button: PTRMapTrackingModeButton, @State previousState: Int, @State newState : Int) {}
        fun onClick() {}
    }

    /**
     * The observable callback runs on every assignment, even when the value does not change, so
     * listeners can get equal previous and new states. The initial LOCATION_UNAVAILABLE notifies
     * nobody.
     */
    @State var state: Int by Delegates.observable(LOCATION_UNAVAILABLE) { _, oldState, newState ->
        advertise { it.onMapTrackingModeButtonStateChanged(this, oldState, newState) }
        updateUi()
    }

    /**
     * Keyed by the state constants. updateUi applies !! to the lookup, so any value assigned to
     * state needs an entry here, or the posted redraw throws.
     */
    private val drawableForStateMap: MutableMap<Int, Drawable> = ArrayMap<Int, Drawable>()

    init {
        size = SIZE_NORMAL
        backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.light_red))

        // Fills the map before the first updateUi queues its lookup. The map property is declared
        // above init, so it already exists when this runs.
        populateImagesForStates()

        //Initialize with default ui
        updateUi()

        setOnClickListener {
            advertise { it.onClick() }
        }
    }

    //region State
    fun setDrawableForState(@State trackingState: Int, @DrawableRes drawableRes: Int) {
        // Passes the drawable to the other overload only when the resource resolves to one.
        // Otherwise the map stays unchanged and a warning is logged.
        ContextCompat.getDrawable(
                context,
                drawableRes
        )?.also {drawable ->
            setDrawableForState(trackingState, drawable)
        }.coalesce { Plog.w("Can't set drawable for given drawableRes[$drawableRes]") }
    }

    fun setDrawableForState(@State trackingState: Int, drawable: Drawable) {
        drawableForStateMap[trackingState] = drawable

        // Redraws only when the replaced icon is the one now shown. Other states get their new
        // icon the next time state is set to them.
        if (state==trackingState) {
            updateUi()
        }
    }

    private fun populateImagesForStates() {
        // If any bundled icon fails to load, the !! makes the constructor throw.
        drawableForStateMap[LOCATION_UNAVAILABLE] = ContextCompat.getDrawable(context, R.drawable.ic_tracking_mode_not_available)!!
        drawableForStateMap[NO_TRACKING] = ContextCompat.getDrawable(context, R.drawable.ic_tracking_mode_no_tracking)!!
        drawableForStateMap[LOCATION_TRACKING] = ContextCompat.getDrawable(context, R.drawable.ic_tracking_mode_location_tracking)!!
        drawableForStateMap[LOCATION_TRACKING_WITH_ROTATION] = ContextCompat.getDrawable(context, R.drawable.ic_tracking_mode_rotational_tracking)!!
        drawableForStateMap[PATH_TRACKING] = ContextCompat.getDrawable(context, R.drawable.ic_tracking_mode_path_tracking)!!
    }

    private fun updateUi() {
        // The lookup runs when the posted block runs, so it reads the latest state. Several quick
        // changes each queue a redraw of that same final state.
        post {
            setImageDrawable(drawableForStateMap[state]!!)

            // The refresh is skipped when the button is not VISIBLE, so setting a state never
            // makes a hidden button appear.
            if (visibility== View.VISIBLE) {
                //If visible, hide and show again to refresh the button
                hide()
                show()
            }
        }
    }
    //endregion
}
