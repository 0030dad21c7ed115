/*
 * Builds a floating search button with a search icon, a white background tint and the default FAB
 * elevation. Each click becomes a CLICK event handed to listeners through the base class's
 * advertise.
 */
package com.brabevel.core.map.widget.search

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import com.brabevel.core.R
import com.brabevel.core.map.ui.PTRFloatingActionButton

class PTRSearchButton @JvmOverloads constructor(context: Context,
                      attributeSet: AttributeSet? = null,
                      defAttrStyle: Int = 0) : PTRFloatingActionButton<PTRSearchButton.Listener>(context, attributeSet, defAttrStyle) {

    init {
        setImageResource(R.drawable.ic_search)
        backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white))
        compatElevation = resources.getDimension(R.dimen.default_fab_elevation)
        size = 0

        setOnClickListener {
            advertise { it.onButtonEvent(EventType.CLICK, this) }
        }
    }

    interface Listener {
        fun onButtonEvent(eventType: EventType, view: PTRSearchButton)
    }

    /**
     * CLICK is the only value, so listeners receive nothing else.
     */
    enum class EventType {
        CLICK
    }

}
