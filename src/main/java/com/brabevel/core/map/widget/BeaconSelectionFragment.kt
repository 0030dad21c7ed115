/*
 * Shows a full-screen dialog that lists the mapped beacons of every venue, facility and level,
 * grouped under bold level headers. onCreateView builds a flat list of WrappedBeacon rows, where a
 * null beacon marks a header, and hands that list to BeaconAdapter. A tapped row goes back to the
 * fragment's listener, which dismisses the dialog and passes on the beacon if the row has one.
 * When no beacons are found, a centered message replaces the list.
 */
package com.brabevel.core.map.widget

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brabevel.core.management.Pointr
import com.brabevel.core.management.models.MappedBeacon
import com.brabevel.core.map.util.UnitUtil

class BeaconSelectionFragment : DialogFragment() {

    lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fullscreen theme with no title bar, so the dialog covers the whole screen.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen) //STYLE_NORMAL
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        recyclerView = RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }

        val beacons = mutableListOf<WrappedBeacon>()
        // If getPointr() or its manager is null, nothing is added and the empty-state text is
        // shown.
        Pointr.getPointr()?.venueFacilityManager?.venues?.forEach { venue ->
            venue.facilities.forEach { venueFacility ->
                venueFacility.levels.forEach { level ->
                    // Keyed by UUID so each beacon is listed once per level
                    val map: MutableMap<String, MappedBeacon> = HashMap()
                    // Beacons on the same level that share a UUID overwrite each other, so the
                    // last one returned is kept.
                    Pointr.getPointr()?.venueFacilityManager?.getMappedBeacons(venue.internalIdentifier, venueFacility.internalIdentifier, level.index)
                            ?.forEach { mappedBeacon ->
                                map[mappedBeacon.UUID] = mappedBeacon
                            }
                    // Levels with no beacons get no header, so they don't appear at all.
                    if (map.size > 0) {
                        beacons.add(WrappedBeacon(null, "Level: ${level.title}"))
                    }
                    // HashMap iteration order is unspecified, so beacons within a level may not
                    // appear in the order the manager returned them.
                    for ((_, mappedBeacon) in map) {
                        beacons.add(WrappedBeacon(mappedBeacon, " \u2022 ${mappedBeacon.title}"))
                    }
                }
            }
        }
        recyclerView.adapter = BeaconAdapter(beacons, object : BeaconAdapter.OnBeaconClickedListener {
            override fun onBeaconClicked(beacon: WrappedBeacon) {
                dismiss()

                // Header rows carry no beacon, so tapping one only closes the dialog.
                beacon.mappedBeacon?.let {
                    Pointr.getPointr()?.c?.a(it)
                }
            }
        })

        // Whichever view is chosen gets the same white background and match-parent sizing below.
        return (if (beacons.isNotEmpty())
            recyclerView
        else
            TextView(requireContext()).apply {
                text = "No beacons found"
                setTypeface(null, Typeface.BOLD)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
                gravity = Gravity.CENTER
            }).apply {
            setBackgroundColor(Color.WHITE)
            // After the first layout pass, width and height are set to match-parent again and a
            // relayout is requested. The listener then removes itself, so this runs only once.
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    requestLayout()
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
            // Setting params here means the listener above finds non-null layoutParams when it
            // writes to them.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * A null mappedBeacon marks a level header row, and name holds the display text for both kinds
     * of row.
     */
    class WrappedBeacon(
        val mappedBeacon: MappedBeacon?,
        val name: String
    )

    class BeaconAdapter(val beacons: List<WrappedBeacon>, val onBeaconClickedListener: OnBeaconClickedListener) : RecyclerView.Adapter<BeaconAdapter.Holder>() {

        class Holder(val tv: TextView, beacons: List<WrappedBeacon>, onBeaconClickedListener: OnBeaconClickedListener) : RecyclerView.ViewHolder(tv) {
            init {
                // 15dp is converted to pixels for the device density, so the padding looks the
                // same on all screens.
                val p = UnitUtil.convertDpToPixel(15f, tv.context).toInt()
                tv.setPadding(p, p, p, p)
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                tv.setOnClickListener(object: View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The position is read at tap time rather than captured, because one
                        // holder is reused for different rows.
                        onBeaconClickedListener.onBeaconClicked(beacons[adapterPosition])
                    }
                })
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BeaconAdapter.Holder {
            return Holder(TextView(parent.context), beacons, onBeaconClickedListener)
        }

        override fun onBindViewHolder(holder: BeaconAdapter.Holder, position: Int) {
            holder.tv.text = beacons[position].name
            // Both styles are set explicitly because a recycled holder may still carry the other
            // row kind's typeface.
            holder.tv.setTypeface(null, if (beacons[position].mappedBeacon == null) Typeface.BOLD else Typeface.NORMAL)
        }

        override fun getItemCount(): Int = beacons.size

        interface OnBeaconClickedListener {
            fun onBeaconClicked(beacon: WrappedBeacon)
        }
    }
}
