/*
 * Keeps a venue, facility and level selection for a map widget and announces the chosen level to
 * its listeners. Taps on the view open single-choice dialogs built from the cached facilities and
 * levels lists, and a pick runs the matching selection lambda. Each lambda runs on the background
 * executor, loads data through VenueFacilityManager and updates the current fields and lists. It
 * then switches to the UI thread to refresh the view text. setSelection queues the venue, facility
 * and level steps in that order on one executor; the level step stops early unless currentFacility
 * and currentVenue are already set.
 */
package com.brabevel.core.map.widget.selection

import android.app.AlertDialog
import android.view.View
import com.brabevel.BackgroundWorker
import com.brabevel.advertiseWith
import com.brabevel.core.R
import com.brabevel.core.management.models.Facility
import com.brabevel.core.management.models.Level
import com.brabevel.core.management.models.Venue
import com.brabevel.core.nativecore.wrappers.Plog
import com.brabevel.core.util.PTRAdvertiserImpl
import com.brabevel.core.venue.VenueFacilityManager
import com.brabevel.replaceAll
import com.brabevel.runOnBackground
import com.brabevel.runOnUiThread

internal class FacilityLevelSelectionController(private val view: FacilityLevelSelectionView,
                                                private val venueFacilityManager: VenueFacilityManager) : PTRAdvertiserImpl<FacilityLevelSelectionListener>() {
    /**
     * Dialog items are mapped from this list in order, so the index a dialog returns is used
     * directly to pick from it.
     */
    private val facilities: MutableList<Facility> = mutableListOf()
    private val levels: MutableList<Level> = mutableListOf()
    private val executor: BackgroundWorker = BackgroundWorker(FacilityLevelSelectionController::class.java.toString())
    internal var currentVenue: Venue? = null
    internal var currentFacility: Facility? = null
    internal var currentLevel: Level? = null

    init {
        view.addListener(
                object : FacilityLevelSelectionView.Listener {
                    override fun onFacilitySelectClicked() {
                        runOnUiThread(executor) {
                            // indexOf gives -1 when no facility is current or it is not in the
                            // list, and AlertDialog then shows no item checked.
                            showSelectionDialog(title = R.string.facility_selection_label_text,
                                    items = facilities.map { facility -> facility.displayableTitle },
                                    selectedItemIndex = facilities.indexOf(currentFacility),
                                    onSelection = { index -> facilitySelectionListener(facilities[index]) })
                        }
                    }

                    override fun onLevelSelectClicked() {
                        runOnUiThread(executor) {
                            showSelectionDialog(title = R.string.level_selection_label_text,
                                    items = levels.map { level -> level.displayableTitle },
                                    selectedItemIndex = levels.indexOf(currentLevel),
                                    onSelection = { index -> levelSelectionListener(levels[index]) })
                        }
                    }
                })
    }

    /**
     * Does nothing if the level has no facility or that facility has no venue.
     */
    fun setSelection(level: Level) {
        level.facility?.let { facility ->
            facility.venue?.let { venue ->
                venueSelectionListener(venue)
                facilitySelectionListener(facility)
                levelSelectionListener(level)
            }
        }
    }

    fun hide() {
        view.visibility = View.GONE
    }

    fun show() {
        view.visibility = View.VISIBLE
    }

    internal val venueSelectionListener: (Venue) -> Unit = { venue ->
        runOnBackground(executor) {// Load Venues in background thread
            // Selecting the same venue again keeps the facility list as it is instead of reloading
            // it.
            if (currentVenue == venue) {
                Plog.v("Current venue is same with selected venue. Venue = $venue")
                return@runOnBackground
            }

            // currentVenue takes the manager's copy, which may be null if the lookup finds
            // nothing.
            currentVenue = venueFacilityManager.getVenue(venue.internalIdentifier)
            // When the passed venue carries no facilities, the manager's copy is tried. If that
            // lookup returns null, the empty list is kept.
            val facilities = venue.facilities.let {
                return@let if (it.isEmpty()) {
                    venueFacilityManager.getVenue(venue.internalIdentifier)?.facilities ?: it
                } else it
            }

            this.facilities.replaceAll(facilities)
        }
    }

    private val facilitySelectionListener: (Facility) -> Unit = { facility ->
        runOnBackground(executor) {// Load Facilities in background thread
            if (currentFacility == facility) {
                Plog.v("Current facility is same with selected facility. Facility = $facility")
                return@runOnBackground
            }

            // As with venues, an empty levels list on the passed facility falls back to the
            // manager's copy, or stays empty if the lookup returns null.
            currentFacility = venueFacilityManager.getFacility(facility.internalIdentifier)
            levels.replaceAll(facility.levels.let {
                return@let if (it.isEmpty()) {
                    venueFacilityManager.getFacility(facility.internalIdentifier)?.levels ?: it
                } else it
            })

            runOnUiThread(executor) {
                view.setSelectedFacilityText(view.context.getString(R.string.selected_facility_display_template, currentFacility!!.displayableTitle))
                // The level text goes back to the prompt label because the level list was just
                // replaced for the new facility.
                view.setSelectedLevelText(view.context.getString(R.string.level_selection_label_text))
            }
        }
    }

    private val levelSelectionListener: (Level) -> Unit = { level ->
        runOnBackground(executor) {// Load Levels in background thread
            // A level only makes sense once a venue and facility are current. These checks drop
            // level picks that arrive before the earlier steps have run.
            if (currentFacility == null) {
                Plog.e("Current facility can't be null when a level is selected. Unexpected flow!")
                return@runOnBackground
            }

            if (currentVenue == null) {
                Plog.e("Current venue can't be null when a level is selected. Unexpected flow!")
                return@runOnBackground
            }

            if (currentLevel == level) {
                Plog.v("Current level is same with selected level. Level = $level")
                return@runOnBackground
            }

            currentLevel = level
            runOnUiThread(executor) {
                view.setSelectedLevelText(view.context.getString(R.string.selected_level_display_template, currentLevel!!.displayableTitle))

                // Listeners are told about the level on the UI thread, only after the level text
                // has been updated.
                advertiseWith {
                    it.onFacilityAndLevelSelected(currentLevel!!)
                }
            }
        }
    }

    /**
     * Shows a cancelable single-choice dialog. Tapping an item passes its index to onSelection and
     * closes the dialog, while cancelling leaves the current selection unchanged.
     */
    private fun showSelectionDialog(title: Int,
                                    items: List<String>,
                                    selectedItemIndex: Int,
                                    onSelection: (Int) -> Unit) {

        AlertDialog.Builder(view.context)
                .setTitle(title)
                .setSingleChoiceItems(items.toTypedArray(), selectedItemIndex) { dialog, which ->
                    onSelection(which)
                    dialog.dismiss()
                }
                .setCancelable(true)
                .show()
    }

}
