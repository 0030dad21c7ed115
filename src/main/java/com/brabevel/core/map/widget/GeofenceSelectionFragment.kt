/*
 * Shows a full-screen dialog that lists every global geofence and every trigger POI of the
 * assigned venue, each twice, as an enter row and an exit row, so that a trigger can be simulated
 * by tapping one. onCreateView builds the WrappedGeofence list and hands it to GeofenceAdapter,
 * whose holders pass the tapped item back through OnGeofenceClickedListener. The fragment then
 * dismisses itself and forwards the item to the object held in property c of getPointr(). When the
 * list is empty, a centred message takes the place of the list.
 */
package com.brabevel.core.map.widget

import android.graphics.Color
import android.graphics.Typeface
import android.location.Location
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

import com.brabevel.core.dataaccess.models.geofence.Geofence
import com.brabevel.core.dataaccess.models.poi.Poi
import com.brabevel.core.management.Pointr
import com.brabevel.core.management.models.Venue
import com.brabevel.core.map.util.UnitUtil
import com.brabevel.core.positioning.model.CalculatedLocation

open class GeofenceSelectionFragment : DialogFragment() {
    
    lateinit var recyclerView : RecyclerView
    /**
     * Rebuilt from scratch on each onCreateView; the adapter keeps this same list object, so
     * holders index into it by adapter position.
     */
    lateinit var wrappedGeofences : MutableList<WrappedGeofence>
    /**
     * Must be assigned before the view is created, because onCreateView reads it to fetch trigger
     * POIs and reading an unset lateinit throws.
     */
    lateinit var venue : Venue
    var isGeofenceStarted = false
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full-screen theme with no title bar, so the list covers the whole screen.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val vv : View
        recyclerView = RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
        wrappedGeofences = mutableListOf()
        // Each geofence yields two adjacent rows, enter first and then exit; with two geofences
        // and one trigger POI the list holds six rows, with all geofence rows before the POI rows.
        for (geofence in Pointr.getPointr()?.geofenceManager?.allGlobalGeofences as List<Geofence>) {
            wrappedGeofences.add(WrappedGeofence(true).apply { this.geofence = geofence })
            wrappedGeofences.add(WrappedGeofence(false).apply { this.geofence = geofence })
        }
    
        // Fetch the trigger POIs of the current venue
        for (poi in Pointr.getPointr()?.geofenceManager?.getTriggerPois(venue) as List<Poi>) {
            wrappedGeofences.add(WrappedGeofence(true).apply { this.poi = poi })
            wrappedGeofences.add(WrappedGeofence(false).apply { this.poi = poi })
        }
        recyclerView.adapter = GeofenceAdapter(wrappedGeofences, object : GeofenceAdapter.OnGeofenceClickedListener {
            override fun onGeofenceClicked(wrappedGeofence: WrappedGeofence) {
                dismiss()
                // Each wrapper built above has exactly one of geofence or poi assigned, so only
                // one branch runs per tap; a geofence tap first builds a Location at the
                // geofence's coordinates, stamped with the current time.
                if (wrappedGeofence.isGeofence) {
                    val location : Location = Location("geofenceSimulation")
                    location.latitude = wrappedGeofence.geofence.latitude
                    location.longitude = wrappedGeofence.geofence.longitude
                    location.accuracy = 5f
                    location.time = System.currentTimeMillis()
                    val calculatedLocation = CalculatedLocation(0.5f, 0.5f)
                    // Nothing is sent when getPointr() returns null or its c property is null.
                    Pointr.getPointr()?.c?.let {
                        it.e()
                        it.a(location)
                        it.a(wrappedGeofence.geofence, calculatedLocation, 0, wrappedGeofence.isEnter)
                    }
                } else if (wrappedGeofence.isPoi) {
                    Pointr.getPointr()?.c?.let { it.e(); it.a(wrappedGeofence.poi, 0, wrappedGeofence.isEnter)}
                }
            }
        })
        // An empty list shows a bold, centred message instead of the RecyclerView, even though the
        // adapter has already been attached.
        vv = if (wrappedGeofences.isNotEmpty()) {
            recyclerView
        } else {
            val tv = TextView(requireContext())
            tv.text = "No geofences found"
            tv.setTypeface(null, Typeface.BOLD)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
            tv.gravity = Gravity.CENTER
            tv
        }
        vv.setBackgroundColor(Color.WHITE)
        // After the first layout pass, width and height are set back to MATCH_PARENT on whatever
        // params the view then holds, and the listener removes itself so that this runs only once.
        vv.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                vv.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                vv.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                vv.requestLayout()
                vv.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        // Gives the returned view full-size params up front; the listener above re-applies the
        // same size after the first layout.
        vv.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return vv
    }   
    
    /**
     * Class that wraps a [Geofence] or a [Poi] and a boolean (isEnter) state so that a trigger can be simulated.
     *
     * @property geofence The [Geofence] which is being simulated
     * @property poi The [Poi] which is being simulated
     * @property isEnter Boolean which indicates if the simulation triggers on enter or on exit.
     */
    class WrappedGeofence constructor(val isEnter: Boolean = true) {
        lateinit var geofence: Geofence
        lateinit var poi: Poi
        
        /**
         * Derived from whether the lateinit was assigned rather than stored, so callers check it
         * before reading poi, since reading an unassigned one throws.
         */
        val isPoi: Boolean
            get() = ::poi.isInitialized
        
        val isGeofence: Boolean
            get() = ::geofence.isInitialized
        
        /**
         * POI is checked before geofence, so a geofence named A with isEnter false reads "GEO: A
         * EXIT", and a wrapper with neither field assigned reads "NONE".
         */
        override fun toString() : String {
            var postfix = if (isEnter) " ENTER" else " EXIT"
            return when {
                isPoi -> "POI: " + poi.name + postfix
                isGeofence -> "GEO: " + geofence.name + postfix
                else -> "NONE"
            }
        }
    }
    
    /** Adapter class for the Geofences-Recyclerview */
    open class GeofenceAdapter constructor(
        val wrappedGeofences : MutableList<WrappedGeofence>,
        val onGeofenceClickedListener: OnGeofenceClickedListener)
    : RecyclerView.Adapter<GeofenceAdapter.Holder>() {
        
        interface OnGeofenceClickedListener {
            fun onGeofenceClicked(wrappedGeofence: WrappedGeofence)
        }
        
        /** ViewHolder class for this adapter */
        open class Holder constructor(v : TextView, wrappedGeofences : MutableList<WrappedGeofence>, onGeofenceClickedListener: OnGeofenceClickedListener): RecyclerView.ViewHolder(v) {
            val tv : TextView
            
            /**
             * Styling and the click listener are set once per holder; the listener looks up the
             * item through adapterPosition at tap time, so a recycled holder reports the row it
             * currently shows.
             */
            init {
                tv = v
                // 15 dp of padding is converted to pixels for the current screen density.
                val padding = UnitUtil.convertDpToPixel(15f, tv.context).toInt()
                val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                tv.layoutParams = lp
                tv.setPadding(padding, padding, padding, padding)
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)

                tv.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v : View) {
                        onGeofenceClickedListener.onGeofenceClicked(wrappedGeofences[adapterPosition])
                    }
                })
            }
            
        }
        
        override fun onCreateViewHolder(parent : ViewGroup, viewType : Int) : Holder {
            return Holder(TextView(parent.context), wrappedGeofences, onGeofenceClickedListener)
        }
        
        override fun onBindViewHolder(holder : Holder, position : Int) {
            val geofence = wrappedGeofences[position]
            holder.tv.text = geofence.toString()
            // The typeface is reset on every bind because holders are reused across rows.
            holder.tv.setTypeface(null, Typeface.NORMAL)
        }
        
        /**
         * One row per wrapper, so each geofence or POI contributes two rows.
         */
        override fun getItemCount() = wrappedGeofences.size
    }
}
