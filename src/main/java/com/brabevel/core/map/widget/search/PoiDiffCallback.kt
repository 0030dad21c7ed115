/*
 * Tells DiffUtil which search rows stay and which must be rebound. Identity and content are
 * checked apart, so an equal group whose name changed is rebound in place, not removed and
 * inserted again.
 */
package com.brabevel.core.map.widget.search

import androidx.recyclerview.widget.DiffUtil
import com.brabevel.core.poi.models.PoiGroup

/**
 * Search rows are POI groups: the same group is the same native handle (PoiGroup.equals); its
 * row changes when the shown name or description does.
 */
class PoiDiffCallback : DiffUtil.ItemCallback<PoiGroup>() {

    override fun areItemsTheSame(oldItem: PoiGroup, newItem: PoiGroup): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: PoiGroup, newItem: PoiGroup): Boolean =
        oldItem.name == newItem.name && oldItem.description == newItem.description
}
