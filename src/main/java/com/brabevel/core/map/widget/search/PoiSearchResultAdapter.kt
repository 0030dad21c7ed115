/*
 * Displays search results as list rows, one row per PoiGroup, each rendered from only the first
 * Poi in that group. getItemId derives a stable id from that first Poi so rows keep their identity
 * across list updates. Each view holder keeps the list it was last bound with, and its click
 * handler, set once, reads that list to report a SHOW_POI event to the listener with the first Poi
 * wrapped in a PoiContainer.
 */
package com.brabevel.core.map.widget.search

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.brabevel.coalesce
import com.brabevel.core.R
import com.brabevel.core.dataaccess.models.poi.Poi
import com.brabevel.core.map.util.inflate
import com.brabevel.core.poi.models.PoiContainer
import com.brabevel.core.poi.models.PoiGroup

internal class PoiSearchResultAdapter(
        private val listener: SearchResultRowEventListener
) : ListAdapter<PoiGroup, PoiSearchResultAdapter.PoiSummaryViewHolder>(PoiDiffCallback()) {

    init {
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        val item = getItem(position)
        // The id is the hash of the first Poi's id widened to Long; an empty group makes takeIf
        // yield null, and the lambda supplies 0L in that case.
        return coalesce(item.poiList.takeIf { it.isNotEmpty() }?.
        run { get(0).id.hashCode().toLong() }
        ) { 0L }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PoiSummaryViewHolder {
        val view = parent.inflate(R.layout.item_poi_summary)
        return PoiSummaryViewHolder(view)
    }

    override fun onBindViewHolder(holder: PoiSummaryViewHolder, position: Int) {
        val item = getItem(position)

        holder.bind(item.poiList)
    }

    internal inner class PoiSummaryViewHolder(
            view: View
    ) : RecyclerView.ViewHolder(view) {

        private val poiNameTextView: TextView = view.findViewById(R.id.poiNameTextView)
        private val poiLocationTextView: TextView = view.findViewById(R.id.poiLocationTextView)
        private val poiDescriptionTextView: TextView = view.findViewById(R.id.poiDescriptionTextView)
        private val poiImageView: ImageView = view.findViewById(R.id.poiImageView)


        /**
         * Holders are recycled, so the click handler set in init reads this field rather than
         * capturing a list, which always reflects the row's latest bind.
         */
        var currentPoiGroupList: List<Poi>? = null

        init {
            view.setOnClickListener {
                currentPoiGroupList?.also {
                    // A click on a row bound to an empty group sends nothing.
                    val poi = it.firstOrNull() ?: return@also
                    listener.onSearchResultRowEvent(PoiContainer(poi), SearchResultRowEvent.SHOW_POI)
                }
            }
        }

        fun bind(poiList: List<Poi>) {
            currentPoiGroupList = poiList

            // The field is assigned before this return, so an empty group still replaces the old
            // list and its clicks stay silent, while the text and image views are left unchanged.
            if (poiList.isEmpty()) return

            val poi = poiList.first()

            itemView.contentDescription = poi.id

            // Null or empty descriptions use GONE, so the view takes no space in the row.
            when {
                TextUtils.isEmpty(poi.description) -> {
                    poiDescriptionTextView.visibility = View.GONE
                }
                else -> {
                    poiDescriptionTextView.visibility = View.VISIBLE
                    poiDescriptionTextView.text = poi.description
                }
            }

            poiNameTextView.text = poi.name

            // A facility titled "Main" with level "L2" shows "Main-L2".
            poiLocationTextView.text = "${poi.facility?.title}-${poi.level?.title}"

            poiImageView.setImageResource(poi.defaultPoiImage)

        }

    }

}
