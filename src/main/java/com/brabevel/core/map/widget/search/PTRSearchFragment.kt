/*
 * Shows a full-screen bottom sheet for searching points of interest in one venue, plus a floating
 * button that opens it. display adds the button to a host view group, and tapping the button shows
 * this sheet through a weakly held fragment manager. Each text change, or a query from
 * setSearchQuery or restored state, goes through doSearch. doSearch tells listeners about the
 * input, runs the search on the executor's background thread and posts the results back to the UI
 * thread into the adapter.
 */
package com.brabevel.core.map.widget.search

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.brabevel.BackgroundWorker
import com.brabevel.coalesce
import com.brabevel.core.R
import com.brabevel.core.management.PoiManager
import com.brabevel.core.management.Pointr
import com.brabevel.core.management.interfaces.Advertiser
import com.brabevel.core.management.models.Venue
import com.brabevel.core.map.util.addTextWatcher
import com.brabevel.core.map.util.hideKeyboard
import com.brabevel.core.map.widget.FragmentReadyTaskHandler
import com.brabevel.core.map.widget.PTRFullScreenBottomSheetDialogFragment
import com.brabevel.core.nativecore.wrappers.Plog
import com.brabevel.core.poi.models.PoiContainer
import com.brabevel.core.positioning.model.PositioningTypes
import com.brabevel.runOnBackground
import com.brabevel.runOnUiThread
import java.lang.ref.WeakReference
import java.util.Collections

class PTRSearchFragment
    : PTRFullScreenBottomSheetDialogFragment<PTRSearchFragmentListener>(R.layout.fragment_poi_search),
        Advertiser<PTRSearchFragmentListener>, SearchResultRowEventListener {

    private lateinit var searchEditText: EditText
    private lateinit var searchResultRecyclerView: RecyclerView
    // Held weakly so the button listener does not keep the host's fragment manager alive; once it
    // is collected, a tap does nothing.
    private var parentFragmentManager: WeakReference<FragmentManager>? = null

    private var searchButton: PTRSearchButton? = null

    // Venue that doSearch searches in; while it is null, each search logs a warning and stops.
    internal var selectedVenue: Venue? = null
    private var poiManager: PoiManager? = null

    private lateinit var loadingIndicatorProgressBar: ProgressBar
    private lateinit var noResultsTextView: TextView
    internal val executor = BackgroundWorker(PTRSearchFragment::class.java.toString())

    // The adapter gets this fragment as its row listener, so row events come back through
    // onSearchResultRowEvent.
    internal val poiSearchResultAdapter = PoiSearchResultAdapter(this)

    private val searchButtonListener = object : PTRSearchButton.Listener {
        override fun onButtonEvent(eventType: PTRSearchButton.EventType, view: PTRSearchButton) {
            parentFragmentManager?.get()?.let { show(it, TAG) }
        }
    }

    private val fragmentReadyTaskHandler = FragmentReadyTaskHandler(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        searchEditText = view.findViewById(R.id.searchPoiEditText)
        searchResultRecyclerView = view.findViewById(R.id.searchResultRecyclerView)
        loadingIndicatorProgressBar = view.findViewById(R.id.loadingIndicatorProgressView)
        noResultsTextView = view.findViewById(R.id.noResultsTextView)

        searchResultRecyclerView.adapter = poiSearchResultAdapter

        // Every text change starts a new search with the full current text.
        searchEditText.addTextWatcher {
            doSearch(it)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        poiManager = Pointr.getPointr()?.poiManager

        // Restored state is read here when present; otherwise the venue id and text put in
        // arguments by newInstance are read. A missing id or text keeps what the host has set.
        (savedInstanceState ?: arguments)?.let {
            val venueId = it.getInt(BUNDLE_VENUE_ID, PositioningTypes.INVALID_VENUE)
            if (venueId != PositioningTypes.INVALID_VENUE) {
                selectedVenue = Pointr.getPointr()?.venueFacilityManager?.getVenue(venueId)
            }

            // Setting the text fires the text watcher, so a restored or given query is searched.
            it.getString(BUNDLE_SEARCH_TEXT)?.let { text -> searchEditText.setText(text) }
        }
    }

    override fun onStart() {
        super.onStart()
        // Works with doSearch, which passes its work to this same handler through handle.
        fragmentReadyTaskHandler.runPendingOperations()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(BUNDLE_SEARCH_TEXT, searchEditText.text.toString())
        // With no venue, INVALID_VENUE is written so that onActivityCreated skips the venue lookup
        // on restore.
        outState.putInt(BUNDLE_VENUE_ID, selectedVenue?.internalIdentifier
                ?: PositioningTypes.INVALID_VENUE)

        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops background search work once the views it updates are gone.
        executor.stop()
    }

    fun display(context: Context, rootView: ViewGroup, parentFragmentManager: FragmentManager) {
        // The button is created at most once and later calls only re-show it when it is GONE. If
        // creation stopped on a destroyed activity, searchButton stays null and the next call
        // tries again.
        if (searchButton == null) {
            createSearchButton(context, rootView, parentFragmentManager)
        } else if (searchButton?.visibility == View.GONE) {
            searchButton?.show()
        }
    }

    private fun createSearchButton(context: Context, rootView: ViewGroup, parentFragmentManager: FragmentManager) {
        // Stored before the destroyed-activity check, so the reference is replaced even when no
        // button is made.
        this.parentFragmentManager = WeakReference(parentFragmentManager)

        if (context is Activity && context.isDestroyed) {
            Plog.v("Activity is currently finishing. Can't use context to create ${PTRSearchButton::class.java}")
            return
        }

        searchButton = PTRSearchButton(context)

        FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .let { params ->
                    searchButton!!.let {
                        it.id = View.generateViewId()
                        it.contentDescription = "searchButton"
                        params.gravity = Gravity.TOP or Gravity.END
                        params.marginEnd = context.resources.getDimensionPixelOffset(R.dimen.activity_vertical_margin)
                        params.topMargin = context.resources.getDimensionPixelOffset(R.dimen.huge_margin)

                        // Inserted at child index 2, so rootView must already hold at least two
                        // children, or ViewGroup.addView throws.
                        rootView.addView(it, 2, params)

                        it.addListener(searchButtonListener)
                    }
                }
    }

    internal fun hide() {
        searchButton?.hide()

        // Dismisses only when the sheet is attached and showing, so hide also works when only the
        // button is on screen.
        if (isAdded && isVisible)
            dismiss()
    }

    fun setSearchQuery(searchQuery: String) {
        // Runs the search without writing the query into the edit text, so the field and the shown
        // results can differ.
        doSearch(searchQuery)
    }

    override fun onCollapse() {
        hideKeyboard(searchEditText)
        dismiss()
    }

    override fun onSearchResultRowEvent(poi: PoiContainer, event: SearchResultRowEvent) {
        hideKeyboard(searchEditText)
        // Each listener receives this fragment along with the chosen POI and the event type.
        advertise { it.onSearchRowEvent(this, poi, event) }
    }

    private fun doSearch(searchText: String) {
        fragmentReadyTaskHandler.handle {
            // Listeners hear the raw query, including empty text, before the background search
            // starts.
            advertise { it.onSearchInput(searchText) }
            loadingIndicatorProgressBar.visibility = View.VISIBLE
            executor.runOnBackground {
                // Read on the background thread; a null venue ends the task before any search
                // runs.
                if (selectedVenue == null) {
                    Plog.w("Selected Venue is null. Can't perform the search")
                    return@runOnBackground
                }

                // searchPois runs off the UI thread, and the adapter and no-results view are
                // touched only inside runOnUiThread.
                poiManager?.searchPois(selectedVenue!!, searchText)?.let { searchResult: PoiContainer ->
                    executor.runOnUiThread {
                        poiSearchResultAdapter.submitList(searchResult.poiGroupList)
                        noResultsTextView.isVisible = searchResult.poiGroupList.isEmpty()
                    }
                }.coalesce {
                    // No result: clear the list
                    executor.runOnUiThread {
                        poiSearchResultAdapter.submitList(Collections.emptyList())
                        noResultsTextView.isVisible = true
                    }
                }

                // Hides the spinner after whichever branch above posted its update.
                executor.runOnUiThread { loadingIndicatorProgressBar.visibility = View.GONE }
            }
        }
    }

    companion object {
        private const val BUNDLE_SEARCH_TEXT = "BUNDLE_SEARCH_TEXT"
        private const val BUNDLE_VENUE_ID = "BUNDLE_VENUE_ID"
        const val TAG = "PTRPoiSearchViewFragment_TAG"

        @JvmStatic
        @JvmOverloads
        fun newInstance(venueId: Int? = null, searchText: String? = null): PTRSearchFragment {
            val fragment = PTRSearchFragment()

            val bundle = Bundle()

            // A null id is stored as INVALID_VENUE and a null text as a missing string, so a plain
            // newInstance() leaves both unset in onActivityCreated.
            bundle.putInt(BUNDLE_VENUE_ID, venueId
                    ?: PositioningTypes.INVALID_VENUE)
            bundle.putString(BUNDLE_SEARCH_TEXT, searchText)

            fragment.arguments = bundle

            return fragment
        }
    }
}
