/*
 * Builds a control panel: a 150dp PinJoystickView at the bottom center with four 40dp buttons on
 * its corners, plus 80dp of bottom padding. When attached to a window it looks for a PTRMapCanvas
 * among its siblings and shows itself if one is found, otherwise it only logs a warning. The '+'
 * and '-' buttons replace the joystick's position with the next or previous entry in the current
 * facility's level list taken from mapDataHandler, while 'f+' and 'f-' pass a direction string to
 * the joystick's changeFacility.
 */
package com.brabevel.core.map.ui.internal

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import com.brabevel.core.map.util.UnitUtil
import com.brabevel.core.map.widget.mapview.MapDataHandler
import com.brabevel.core.map.widget.mapview.PTRMapCanvas
import com.brabevel.core.nativecore.wrappers.Plog

class PinControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    companion object {
        const val NO_MAP_ERROR = "There should be a PointrTileMap in the same hierarchy level with DebugConsole"

        private const val DEFAULT_PIN_PANEL_SIZE = 150
        private const val DEFAULT_FLOOR_CHANGE_BUTTON_SIZE = 40
    }

    private val pinJoystickView: PinJoystickView
    private val toUpperButton: Button
    private val toLowerButton: Button
    private val toUpperFacilityButton: Button
    private val toLowerFacilityButton: Button

    /**
     * Source of the facility whose levels the '+' and '-' buttons step through; while it is null
     * those buttons do nothing.
     */
    var mapDataHandler: MapDataHandler? = null

    init {
        val density = context.resources.displayMetrics.densityDpi

        var size: Int

        pinJoystickView = PinJoystickView(context)
        pinJoystickView.apply {
            // A generated id is needed because every corner button aligns to the joystick by id.
            id = View.generateViewId()
        }
        size = UnitUtil.convertDpToPixel(DEFAULT_PIN_PANEL_SIZE.toFloat(), density.toFloat()).toInt()
        pinJoystickView.layoutParams = LayoutParams(size, size).apply {
            addRule(CENTER_HORIZONTAL)
            addRule(ALIGN_PARENT_BOTTOM)
        }
        addView(pinJoystickView)

        size = UnitUtil.convertDpToPixel(DEFAULT_FLOOR_CHANGE_BUTTON_SIZE.toFloat(), density.toFloat()).toInt()

        toUpperButton = Button(context)
        toUpperButton.apply {
            text = "+"
            id = View.generateViewId()
        }
        // ALIGN_START plus ALIGN_TOP puts this button on the joystick's top-left corner in
        // left-to-right layouts; the other three buttons use END and BOTTOM for the remaining
        // corners.
        toUpperButton.layoutParams = LayoutParams(size, size).apply {
            addRule(ALIGN_START, pinJoystickView.id)
            addRule(ALIGN_TOP, pinJoystickView.id)
        }
        addView(toUpperButton)

        toLowerButton = Button(context)
        toLowerButton.apply {
            text = "-"
            id = View.generateViewId()
        }
        toLowerButton.layoutParams = LayoutParams(size, size).apply {
            addRule(ALIGN_END, pinJoystickView.id)
            addRule(ALIGN_TOP, pinJoystickView.id)
        }
        addView(toLowerButton)

        toUpperFacilityButton = Button(context)
        toUpperFacilityButton.apply {
            text = "f+"
            id = View.generateViewId()
        }
        toUpperFacilityButton.layoutParams = LayoutParams(size, size).apply {
            addRule(ALIGN_START, pinJoystickView.id)
            addRule(ALIGN_BOTTOM, pinJoystickView.id)
        }
        addView(toUpperFacilityButton)

        toLowerFacilityButton = Button(context)
        toLowerFacilityButton.apply {
            text = "f-"
            id = View.generateViewId()
        }
        toLowerFacilityButton.layoutParams = LayoutParams(size, size).apply {
            addRule(ALIGN_END, pinJoystickView.id)
            addRule(ALIGN_BOTTOM, pinJoystickView.id)
        }
        addView(toLowerFacilityButton)

        val offsetNavigationControls = UnitUtil.convertDpToPixel(80F, density.toFloat()).toInt()
        setPadding(0, 0, 0, offsetNavigationControls)

        functionalizeLevelButtons()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        bindPinControls(true)
    }

    /**
     * Visibility changes only when a sibling map is found; without one the view keeps its current
     * visibility and just logs.
     */
    fun bindPinControls(bind: Boolean) {
        if (findMap() == null) {
            Plog.w(NO_MAP_ERROR + ", pin controls won't work")
        } else {
            visibility = if (bind) View.VISIBLE else View.GONE
        }
    }

    private fun findMap(): PTRMapCanvas? {
        // The cast throws if the view has no ViewGroup parent, so this must run only while
        // attached; only direct siblings are searched and the first PTRMapCanvas wins.
        val parent = parent as ViewGroup
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (child is PTRMapCanvas) {
                return child
            }
        }
        return null
    }

    private fun functionalizeLevelButtons() {
        toUpperButton.setOnClickListener {
            // position!! throws if the joystick has no position yet.
            val levelIndex = pinJoystickView.position!!.level?.index
            val facility = mapDataHandler?.facility

            if (facility != null) {
                facility.levels?.let { facilityLevels ->
                    val levelPosition = facilityLevels.indexOfFirst { it.index == levelIndex }

                    // Moves only if a later entry exists: with three levels and the current one at
                    // position 1 it moves to position 2, and at position 2 nothing happens. If the
                    // current index isn't in the list, levelPosition is -1, the check passes for a
                    // non-empty list, toPosition stays -1 and the pin goes to the first level.
                    if (levelPosition < facilityLevels.size - 1) {
                        var toPosition = -1
                        for ((index, level) in facilityLevels.withIndex()) {
                            if (levelIndex == level.index) {
                                toPosition = index
                                break
                            }
                        }

                        with(pinJoystickView) {
                            // Going up also resets venue and facility from the target level, and
                            // the !! throws if that level has no facility.
                            position = position?.copy(venue = facilityLevels[toPosition + 1].facility!!.venue,
                                    facility = facilityLevels[toPosition + 1].facility,
                                    level = facilityLevels[toPosition + 1]
                            )
                        }
                    }
                }
            }
        }

        toLowerButton.setOnClickListener {
            val levelIndex = pinJoystickView.position!!.level?.index
            val facility = mapDataHandler?.facility

            if (facility != null) {
                facility.levels?.let { facilityLevels ->
                    val levelPosition = facilityLevels.indexOfFirst { it.index == levelIndex }

                    // Moves only when a previous entry exists; an index missing from the list
                    // gives -1 and nothing happens. Unlike going up, only the level is replaced.
                    if (levelPosition > 0) {
                        var toPosition = -1
                        for ((index, level) in facilityLevels.withIndex()) {
                            if (levelIndex == level.index) {
                                toPosition = index
                                break
                            }
                        }

                        with(pinJoystickView) {
                            position = position?.copy(
                                    level = facilityLevels[toPosition - 1]
                            )
                        }
                    }
                }
            }
        }

        toUpperFacilityButton.setOnClickListener {
            pinJoystickView.changeFacility("up")
        }

        toLowerFacilityButton.setOnClickListener {
            pinJoystickView.changeFacility("down")
        }
    }
}
