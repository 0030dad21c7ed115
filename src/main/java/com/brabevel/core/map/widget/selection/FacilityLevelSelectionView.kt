/*
 * Shows the currently selected facility and level titles in a layout inflated by PTRFrameLayout. A
 * tap on either title is passed through advertise to the Listener as a request to choose that
 * item. The setters only change the text shown and call no listener, so the caller updates the
 * titles after handling a choice.
 */
package com.brabevel.core.map.widget.selection

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.brabevel.core.R
import com.brabevel.core.map.widget.PTRFrameLayout

class FacilityLevelSelectionView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        deffAttrStyle: Int = 0
) : PTRFrameLayout<FacilityLevelSelectionView.Listener>(context,
        R.layout.view_facility_level_selection, attributeSet, deffAttrStyle) {

    private val selectedFacilityText: TextView = root.findViewById(R.id.selectedFacilityTextView)
    private val selectedLevelText: TextView = root.findViewById(R.id.selectedLevelTextView)

    init {
        selectedFacilityText.setOnClickListener { advertise { it.onFacilitySelectClicked() } }
        selectedLevelText.setOnClickListener { advertise { it.onLevelSelectClicked() } }
    }

    fun setSelectedFacilityText(facilityTitle: String) {
        selectedFacilityText.text = facilityTitle
    }

    fun setSelectedLevelText(levelTitle: String) {
        selectedLevelText.text = levelTitle
    }

    /**
     * Both callbacks carry no data; the receiver picks what to show and then updates the titles
     * through the two setters.
     */
    interface Listener {

        fun onFacilitySelectClicked()
        fun onLevelSelectClicked()

    }

}
