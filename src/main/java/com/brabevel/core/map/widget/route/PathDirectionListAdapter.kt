/*
 * Shows route steps in a RecyclerView list and appends one extra row for the user's position after
 * every submitted item. getItemViewType picks the row kind from the position and the item's class,
 * and onCreateViewHolder inflates the matching layout. Each holder's bind then reads its own item
 * back through getItem. Submitted lists are diffed with PathNodeDiffCallback.
 */
package com.brabevel.core.map.widget.route

import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.brabevel.DirectionIconMapper
import com.brabevel.core.R
import com.brabevel.core.map.util.inflate
import com.brabevel.core.map.util.setResText
import com.brabevel.core.nativecore.wrappers.Plog
import com.brabevel.core.pathfinding.model.NodeType
import com.brabevel.core.pathfinding.model.PathDirectionType

class PathDirectionListAdapter :
    ListAdapter<RouteStepNode, PathDirectionListAdapter.PathNodeViewHolder>(PathNodeDiffCallback()) {

    companion object {

        private const val ITEM_DEFAULT = 0

        private const val ITEM_DISTANCE = 1

        private const val ITEM_USER_POSITION = 2

        /**
         * Applied to both axes of the icon for portal directions other than inter-facility
         * portals, which shrinks them to 80%.
         */
        private const val SCALING_FACTOR = 0.8f

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PathNodeViewHolder = when (viewType) {
        ITEM_DISTANCE -> {
            DistanceViewHolder(parent.inflate(R.layout.item_duration_view))
        }

        ITEM_USER_POSITION -> {
            UserPinViewHolder(parent.inflate(R.layout.item_user_position))
        }

        else -> {
            PathDirectionViewHolder(parent.inflate(R.layout.item_path_direction))
        }
    }

    override fun onBindViewHolder(holder: PathNodeViewHolder, position: Int) {
        holder.bind(position)
    }

    /**
     * Passes straight to the base adapter, which by default ignores payloads and calls the
     * two-argument overload. As a result, partial updates rebind the whole row.
     */
    override fun onBindViewHolder(holder: PathNodeViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun getItemViewType(position: Int): Int {
        // The last position is checked before getItem because it has no backing item. For example,
        // with 3 submitted items itemCount is 4, so position 3 returns ITEM_USER_POSITION.
        if (position == itemCount - 1) {
            return ITEM_USER_POSITION
        }

        if (getItem(position) is RouteStepNode.DistanceNode) {
            return ITEM_DISTANCE
        }

        return ITEM_DEFAULT
    }

    override fun getItemCount(): Int {
        // +1 for the USER POINTER
        return super.getItemCount() + 1
    }

    /**
     * bind receives the adapter position rather than an item, so the user pin row can bind without
     * reading the list.
     */
    abstract inner class PathNodeViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        abstract fun bind(position: Int)

    }

    inner class PathDirectionViewHolder(view: View) : PathNodeViewHolder(view) {

        private val titleTextView: TextView = view.findViewById(R.id.titleTextView)

        private val directionIconImageView: ImageView = view.findViewById(R.id.pathDirectionImageView)

        override fun bind(position: Int) {
            // The cast holds because ITEM_DEFAULT only goes to non-last positions whose item is
            // not a DistanceNode, and RouteStepNode has just these two subclasses.
            val item = getItem(position) as RouteStepNode.PathNode
            // The direction's hash code is used as the item's content description
            itemView.contentDescription = item.pathDirection.hashCode().toString()

            val directionType = item.pathDirection.directionType
            // Inter-facility portals get the train icon at full scale. Other portals choose an
            // icon by node type and are scaled down. Non-portal directions get their icon from
            // DirectionIconMapper by direction type.
            if (item.pathDirection.isPortalType()) {

                if (directionType == PathDirectionType.InterFacilityPortal) {
                    titleTextView.text = item.pathDirection.message
                    directionIconImageView.setImageResource(R.drawable.train_3x)
                } else {
                    val nodeType = item.pathDirection.nodeType
                    Plog.v("Direction type ($directionType) Node type $nodeType")

                    // Several node types share an icon. Any node type not listed falls back to the
                    // generic icon.
                    when (nodeType) {
                        NodeType.Unknown -> directionIconImageView.setImageResource(R.drawable.walk)
                        NodeType.Regular -> directionIconImageView.setImageResource(R.drawable.walk)
                        NodeType.Lift -> directionIconImageView.setImageResource(R.drawable.lift)
                        NodeType.Escalator -> directionIconImageView.setImageResource(R.drawable.escalator)
                        NodeType.AngularStairs,
                        NodeType.RotationalStairs -> directionIconImageView.setImageResource(R.drawable.stairs)
                        NodeType.ServiceLift -> directionIconImageView.setImageResource(R.drawable.lift)
                        NodeType.SecurityControl -> directionIconImageView.setImageResource(R.drawable.security_control)
                        NodeType.BorderControl-> directionIconImageView.setImageResource(R.drawable.security_control)
                        NodeType.Ramp -> directionIconImageView.setImageResource(R.drawable.ramp)
                        NodeType.Steps -> directionIconImageView.setImageResource(R.drawable.stairs)
                        NodeType.ServiceStairs -> directionIconImageView.setImageResource(R.drawable.stairs)
                        NodeType.Train -> directionIconImageView.setImageResource(R.drawable.train_3x)
                        else -> directionIconImageView.setImageResource(R.drawable.icon_generic)
                    }

                    titleTextView.text = item.pathDirection.message
                    directionIconImageView.scaleX = SCALING_FACTOR
                    directionIconImageView.scaleY = SCALING_FACTOR
                }
            } else {
                titleTextView.text = item.pathDirection.message

                val directionIcon = DirectionIconMapper.resolveDirectionIcon(item.pathDirection.directionType)
                directionIconImageView.setImageResource(directionIcon)
            }

        }
    }

    inner class DistanceViewHolder(view: View) : PathNodeViewHolder(view) {

        private val distanceView: TextView = view.findViewById(R.id.distanceView)
        override fun bind(position: Int) {
            // Safe by construction, since getItemViewType returns ITEM_DISTANCE only for
            // DistanceNode items.
            val currentItem = getItem(position) as RouteStepNode.DistanceNode
            // The distance in meters is formatted into the distance estimation string resource.
            distanceView.setResText(R.string.distance_estimation_template, currentItem.distanceInMeters)
        }

    }

    inner class UserPinViewHolder(view: View) : PathNodeViewHolder(view) {

        /**
         * Loaded once per holder and restarted on every bind, so a rebound pin pulses again from
         * the start.
         */
        private val pulseAnimation = AnimationUtils.loadAnimation(view.context, R.anim.pulse)
        private val userPinImageView = view.findViewById<ImageView>(R.id.pathDirectionImageView)

        override fun bind(position: Int) {
            userPinImageView.startAnimation(pulseAnimation)
        }

    }

}
