/*
 * Hosts an indoor map widget that puts a map, a search view, a route summary and a facility/level
 * selector into one fragment and keeps a loading status view in step with Pointr's state and data
 * loading. When the view is created it reads its configuration, registers for Pointr state and
 * data-load callbacks, and asks for location permission if needed. Once Pointr is running and
 * permission is held, initView builds the child fragments in a fixed order and links them. The
 * loadAndSet overloads record the venue, facility or level being shown and pass it to
 * MapWidgetDataLoadHandler. Its onSuccess, onTimeOut and onError callbacks then drive setState.
 */
package com.brabevel.core.map.widget

import android.Manifest.permission
import android.content.DialogInterface
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import com.brabevel.BackgroundWorker
import com.brabevel.coalesce
import com.brabevel.hasLocationPermissions
import com.brabevel.runOnBackground
import com.brabevel.runOnUiThread
import com.brabevel.core.R
import com.brabevel.core.dataaccess.models.DataType
import com.brabevel.core.management.Pointr
import com.brabevel.core.management.interfaces.PointrListener
import com.brabevel.core.management.models.Facility
import com.brabevel.core.management.models.Level
import com.brabevel.core.management.models.Venue
import com.brabevel.core.map.ui.PTRFragment
import com.brabevel.core.map.util.toast
import com.brabevel.core.map.widget.loading.LoadingState
import com.brabevel.core.map.widget.loading.LoadingStatusView
import com.brabevel.core.map.widget.location.LocationSupplier
import com.brabevel.core.map.widget.mapview.DefaultMapFragmentHandler
import com.brabevel.core.map.widget.mapview.PTRMapFragment
import com.brabevel.core.map.widget.mapview.PTRMapFragmentListener
import com.brabevel.core.map.widget.mapview.ScreenPresenter
import com.brabevel.core.map.widget.route.DefaultRouteSummaryFragmentHandler
import com.brabevel.core.map.widget.route.PTRRouteSummaryFragment
import com.brabevel.core.map.widget.route.PTRRouteSummaryFragmentListener
import com.brabevel.core.map.widget.route.RouteSummaryAction
import com.brabevel.core.map.widget.search.DefaultSearchFragmentHandler
import com.brabevel.core.map.widget.search.PTRSearchFragment
import com.brabevel.core.map.widget.search.PTRSearchFragmentListener
import com.brabevel.core.map.widget.search.SearchResultRowEvent
import com.brabevel.core.map.widget.selection.FacilityLevelSelectionController
import com.brabevel.core.map.widget.selection.FacilityLevelSelectionView
import com.brabevel.core.map.widget.selection.internal.addListener
import com.brabevel.core.nativecore.wrappers.Plog
import com.brabevel.core.pathfinding.model.Path
import com.brabevel.core.pathfinding.session.PathSession
import com.brabevel.core.poi.models.PoiContainer
import com.brabevel.core.venue.VenueFacilityManager

class PTRMapWidgetFragment : PTRFragment(R.layout.fragment_pointr_map_widget),
    MapWidgetDataLoadHandler.Listener, ScreenPresenter {

    /**
     * Venue, facility and level last asked for through loadAndSet or reported by the map. Callers
     * can read them; only this class writes them.
     */
    var currentFacility: Facility? = null
        private set
    var currentLevel: Level? = null
        private set
    var currentVenue: Venue? = null
        private set

    /**
     * Stays null if VenueFacilityManager was missing when initView ran, so every use of it is
     * null-safe.
     */
    internal var facilityLevelSelectionController: FacilityLevelSelectionController? = null

    private lateinit var loadingStatusView: LoadingStatusView

    /**
     * Set either by show, by createAssignComponents on a fragment found by tag, or lazily in
     * prepareMapViewFragment.
     */
    var mapFragment: PTRMapFragment? = null
        private set

    /**
     * Null when any manager it needs is missing (see getMapWidgetDataLoadListener); then every
     * data check and listener call on it does nothing.
     */
    private var mapWidgetDataLoadHandler: MapWidgetDataLoadHandler? = null

    private lateinit var pointrListener: MapWidgetPointrListener

    var routeSummaryFragment: PTRRouteSummaryFragment? = null
        private set

    /**
     * Handler the route summary events are forwarded to; a caller can set it, and otherwise
     * prepareRouteSummaryFragment installs a default.
     */
    private var routeSummaryFragmentHandler: PTRRouteSummaryFragmentListener? = null
    var searchFragment: PTRSearchFragment? = null
        private set

    /**
     * Handler the search events are forwarded to; a caller can set it, and otherwise
     * prepareSearchFragment installs a default.
     */
    private var searchFragmentHandler: PTRSearchFragmentListener? = null
    private lateinit var widgetConfig: PTRMapWidgetConfiguration

    /**
     * Read from pointr on each access, unlike dataManager below.
     */
    private val venueFacilityManager: VenueFacilityManager?
        get() = pointr?.venueFacilityManager
    /**
     * Captured once when the fragment is constructed, so it stays null if pointr was null at that
     * moment.
     */
    private val dataManager = pointr?.dataManager

    /**
     * Background worker used by runOnBackground and by setState; onDestroyView stops it.
     */
    private val executor = BackgroundWorker(
        PTRMapWidgetFragment::class.java.toString()
    )

    /**
     * Work given to handle may be deferred; handleOnStart calls runPendingOperations to run
     * anything still pending.
     */
    private val fragmentReadyTaskHandler = FragmentReadyTaskHandler(this)

    /**
     * Turns Pointr state changes into widget states. savedInstanceState is kept so that initView
     * gets the same bundle that onViewCreated received.
     */
    inner class MapWidgetPointrListener(private val view: View, val savedInstanceState: Bundle?) :
        PointrListener {
        override fun onStateUpdated(state: Pointr.State) {
            Plog.d("Pointr State Updated. State = $state")
            // Posting to the view moves the update onto the UI thread, because the callback may
            // arrive on another thread.
            view.post {
                if (state != null) {
                    when (state) {
                        Pointr.State.RUNNING -> {
                            // initView removes this listener, so later state changes no longer
                            // rebuild the widget.
                            initView(savedInstanceState)
                            return@post
                        }
                        Pointr.State.FAILED_REGISTRATION -> {
                            val context = this@PTRMapWidgetFragment.context
                            setState(
                                WidgetState.ERROR,
                                context?.getString(R.string.message_registration_failed)
                            )
                            return@post
                        }
                        Pointr.State.FAILED_VALIDATION -> {
                            setState(
                                WidgetState.ERROR,
                                getString(R.string.message_license_validation_failed)
                            )
                            return@post
                        }
                        else -> {
                        }
                    }
                }
                // Reached for every state without its own branch, e.g. OFF shows WAITING with the
                // state's name filled into the template.
                setState(
                    WidgetState.WAITING,
                    getString(R.string.pointr_state_text_template, state.toString())
                )
            }
        }
    }

    /**
     * Registered on the search fragment once. It forwards to whichever handler is current, so
     * setSearchFragmentHander can swap handlers without registering again.
     */
    private val searchFragmentListener = object : PTRSearchFragmentListener {
        override fun onSearchRowEvent(
            fragment: PTRSearchFragment,
            poiContainer: PoiContainer,
            event: SearchResultRowEvent
        ) {
            searchFragmentHandler?.onSearchRowEvent(fragment, poiContainer, event)
        }

        override fun onSearchInput(searchQuery: String) {
            searchFragmentHandler?.onSearchInput(searchQuery)
        }
    }

    /**
     * Works like searchFragmentListener, forwarding route summary events to the current
     * routeSummaryFragmentHandler.
     */
    private val routeSummaryFragmentListener = object : PTRRouteSummaryFragmentListener {
        override fun onPathDisplayed(path: Path) {
            routeSummaryFragmentHandler?.onPathDisplayed(path)
        }

        override fun onRouteSummaryViewAction(
            action: RouteSummaryAction,
            routeSummaryFragment: PTRRouteSummaryFragment
        ) {
            routeSummaryFragmentHandler?.onRouteSummaryViewAction(action, routeSummaryFragment)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Saved state comes before the arguments, so after recreation the configuration written in
        // onSaveInstanceState is used.
        val args = savedInstanceState.coalesce { arguments }

        // With no configuration under the key (for example, a fragment not built by newInstance),
        // the default configuration is used and a warning is logged.
        widgetConfig = args?.getParcelable<PTRMapWidgetConfiguration?>(BUNDLE_WIDGET_CONFIGURATION)
            .coalesce {
                Plog.w("Please create the ${PTRMapWidgetFragment::class.java} using newInstance method!")
                PTRMapWidgetConfiguration.defaultConfiguration()
            }

        pointrListener = MapWidgetPointrListener(view, savedInstanceState)

        // The data-load listener must be registered before any loadAndSet work runs, or its
        // success, timeout and error callbacks would be missed.
        mapWidgetDataLoadHandler = getMapWidgetDataLoadListener()
        mapWidgetDataLoadHandler?.addListener(this)

        // Must run after widgetConfig is set (it reads isLoadingViewEnabled) and before setState,
        // which uses loadingStatusView.
        initLoadingStatusView(view)
        setState(WidgetState.INIT)

        // Registering before the state check means a later move to RUNNING still reaches initView.
        // If Pointr is already running, initView runs at once and removes the listener again.
        pointr?.addListener(pointrListener)

        checkPointrStateAndHandleNavigation(savedInstanceState)
    }

    override fun handleOnStart() {
        super.handleOnStart()
        // Runs the loadAndSet and handler-setter work that arrived before the fragment was ready.
        fragmentReadyTaskHandler.runPendingOperations()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only the location request code is handled here; other codes go to the superclass.
        if (requestCode == LOCATION_PERMISSION_RC) {
            // Only the first result, fine location, decides. An empty array, e.g. a cancelled
            // dialog, counts as denied and shows the rationale dialog.
            val granted: Boolean = grantResults.isNotEmpty() && grantResults[0] == PERMISSION_GRANTED
            if (granted) {
                // A null bundle is passed because no saved state belongs to this later call.
                checkPointrStateAndHandleNavigation(null)
            } else {
                showLocationPermissionMessage()
            }
            return
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved under the same key that onViewCreated reads first, so the configuration survives
        // recreation.
        outState.putParcelable(BUNDLE_WIDGET_CONFIGURATION, widgetConfig)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the background work of this fragment and of each child fragment, and unhooks every
        // listener registered in onViewCreated and initView, so none of them calls back into a
        // view that is gone.
        executor.stop()
        pointr?.removeListener(pointrListener)
        mapWidgetDataLoadHandler?.removeListener(this)
        searchFragment?.removeListener(searchFragmentListener)
        routeSummaryFragment?.removeListener(routeSummaryFragmentListener)
        searchFragment?.executor?.stop()
        routeSummaryFragment?.executor?.stop()
        mapFragment?.executor?.stop()
        val defaultHandler = routeSummaryFragmentHandler
        // Only the default handler is cancelled here; a handler supplied by the caller is left
        // alone.
        if (defaultHandler is DefaultRouteSummaryFragmentHandler) {
            defaultHandler.cancelExecutor()
        }
    }

    /**
     * Adds the widget to container, or reuses one already there. The returned fragment is the one
     * actually shown, which may not be the receiver.
     */
    fun show(fragmentManager: FragmentManager, container: Int): PTRMapWidgetFragment {
        if (pointr == null) {
            Plog.w("Pointr is null. Did you call Pointr.with() before!")
            // Nothing is added when Pointr is missing; the receiver is returned unattached.
            return this
        }

        if (pointr?.getState() == Pointr.State.OFF) {
            // Only a warning: the widget is still shown and waits, through its Pointr listener,
            // for the state to change.
            Plog.w("Pointr state is ${Pointr.State.OFF}. Did you start pointr before?")
        }

        var widgetFragment = fragmentManager.findFragmentByTag(TAG) as PTRMapWidgetFragment?

        if (widgetFragment != null) {
            // An existing widget, e.g. one restored by the system, gets its child fragments looked
            // up by tag in its own child manager, or newly created.
            createAssignComponents(widgetFragment, widgetFragment.childFragmentManager)
        }

        // No existing widget: this one replaces container's content under TAG. Its child fragments
        // are created here but only added later, in initView, once they have a view to go in.
        return widgetFragment.coalesce {
            fragmentManager
                .beginTransaction()
                .replace(container, this@PTRMapWidgetFragment, TAG)
                .commitAllowingStateLoss()

            mapFragment = PTRMapFragment.newInstance(
                getMapFragmentConfig(arguments)
            )

            searchFragment = PTRSearchFragment.newInstance()

            routeSummaryFragment = PTRRouteSummaryFragment.newInstance()

            return@coalesce this@PTRMapWidgetFragment
        }
    }

    override fun onSuccess(level: Level) {
        // Hands the loaded level to the map before hiding the loading view.
        mapFragment?.set(level)
        setState(WidgetState.DISPLAYED)
    }

    override fun onTimeOut(level: Level) {
        setState(WidgetState.WAITING, getString(R.string.still_loading_label))
    }

    override fun onError(selection: DataStateSelection, level: Level?, failedDataTypes: List<DataType>) {
        // Only the selection picks the message; level and failedDataTypes are not used.
        setState(WidgetState.ERROR, getErrorTextForSelection(selection))
    }

    /**
     * The three loadAndSet overloads share the fragment's monitor, so their updates to the current
     * fields do not interleave.
     */
    @Synchronized
    fun loadAndSet(newVenue: Venue) {
        // Asking again for the venue already held returns early and starts no second data check.
        if (currentVenue == newVenue) {
            Plog.i("Map currently displays given venue[$newVenue].")
            return
        }

        currentVenue = newVenue
        // The status message and the data check run through fragmentReadyTaskHandler, so they wait
        // until the fragment is ready; the field is updated at once.
        fragmentReadyTaskHandler.handle {
            setState(WidgetState.WAITING,
                getString(R.string.loading_data_text_venue, newVenue.internalIdentifier))
            mapWidgetDataLoadHandler?.check(newVenue)
        }
    }

    @Synchronized
    fun loadAndSet(newFacility: Facility) {
        if (currentFacility == newFacility) {
            Plog.i("MapView currently displays given facility[$newFacility].")
            return
        }

        val newVenue = newFacility.venue
        // currentVenue is overwritten before the null check, so a facility without a venue clears
        // it.
        currentVenue = newVenue

        if (newVenue == null) {
            Plog.e("Can't access venue from facility. Map will not show")

            fragmentReadyTaskHandler.handle {
                setState(WidgetState.ERROR, getString(R.string.generic_map_load_error_message))
            }

            return
        }

        // Set only when the facility has a venue, so a facility that failed here can be asked for
        // again and is not skipped by the equality check.
        currentFacility = newFacility

        // The names are read now and then captured, so the deferred message shows this facility
        // even if the fields change first.
        val fName = currentFacility!!.internalIdentifier
        val vName = newVenue.internalIdentifier

        fragmentReadyTaskHandler.handle {
            setState(WidgetState.WAITING, getString(R.string.loading_data_text_venue_facility, vName, fName))
            mapWidgetDataLoadHandler?.check(newFacility)
        }
    }

    @Synchronized
    fun loadAndSet(newLevel: Level) {
        // Example: asking for the level already held returns here. A level that failed on a
        // missing facility or venue is not stored, so asking for it again retries.
        if (currentLevel == newLevel) {
            Plog.i("MapView currently displays given level[$newLevel].")
            return
        }

        val newFacility: Facility? = newLevel.facility
        // currentFacility is overwritten before the null check, so a level without a facility
        // clears it.
        currentFacility = newFacility

        if (newFacility == null) {
            Plog.e("Level facility is null. Can't show map.")
            fragmentReadyTaskHandler.handle {
                setState(WidgetState.ERROR, getString(R.string.generic_map_load_error_message))
            }
            return
        }

        val newVenue: Venue? = newFacility.venue
        currentVenue = newVenue

        if (newVenue == null) {
            Plog.e("Can't access venue from facility. Map won't be able to show!")

            fragmentReadyTaskHandler.handle {
                setState(WidgetState.ERROR, getString(R.string.generic_map_load_error_message))
            }
            return
        }

        // Set only after the facility and venue are both known; the fields stay in venue,
        // facility, level order.
        currentLevel = newLevel

        // Asks the data manager, on the background worker, to put this level's map first. The
        // fields are read when the task runs.
        runOnBackground(executor) {
            dataManager?.prioritizeMap(
                currentFacility!!.internalIdentifier,
                currentLevel!!.index
            )
        }

        // Captured now so the deferred status text names this level.
        val venueName = currentVenue!!.internalIdentifier
        val facilityName = currentFacility!!.internalIdentifier
        val levelIndex = newLevel.index

        fragmentReadyTaskHandler.handle {
            setState(
                WidgetState.WAITING,
                getString(R.string.loading_data_text_venue_facility_level, venueName, facilityName, levelIndex)
            )
            mapWidgetDataLoadHandler?.check(newLevel)
        }
    }

    /**
     * The handler is assigned through fragmentReadyTaskHandler, so setting it before the fragment
     * is ready still takes effect. prepareSearchFragment installs a default only if none is set
     * when initView runs.
     */
    fun setSearchFragmentHander(searchFragmentHandler: PTRSearchFragmentListener) {
        Plog.v("Updating PoiSearchFragmentHander handler")

        fragmentReadyTaskHandler.handle {
            this.searchFragmentHandler = searchFragmentHandler
        }
    }

    fun setRouteScreenFragmentHandler(routeSummaryFragmentHandler: PTRRouteSummaryFragmentListener) {
        Plog.v("Updating RouteScreenFragmentHandler handler")

        fragmentReadyTaskHandler.handle {
            this.routeSummaryFragmentHandler = routeSummaryFragmentHandler
        }
    }

    /**
     * Reaches the map fragment only if it exists when the deferred work runs; otherwise the
     * supplier is not kept.
     */
    fun setLocationSupplier(locationSupplier: LocationSupplier) {
        fragmentReadyTaskHandler.handle {
            mapFragment?.setLocationSupplier(locationSupplier)
        }
    }

    /**
     * Gives the route summary its session every time, but shows it only if it is not yet added, so
     * it is shown once. Its tag matches the one getOrCreateRouteSummaryFragment looks up.
     */
    override fun presentRouteSummaryView(pathSession: PathSession) {
        routeSummaryFragment?.setPathSession(pathSession)

        if (routeSummaryFragment?.isAdded != true) {
            routeSummaryFragment?.show(
                childFragmentManager,
                "RouteScreenFragment_TAG"
            )
        }
    }

    private fun initLoadingStatusView(view: View) {
        loadingStatusView = view.findViewById(R.id.loadingStatusView)
        // With the loading view disabled by configuration, setState still calls it; how it reacts
        // is up to LoadingStatusView.
        loadingStatusView.setComponentEnabled(widgetConfig.isLoadingViewEnabled)
    }

    /**
     * Location permission is checked before Pointr's state. Without permission it asks for
     * permission, and a later grant calls this method again. With permission but Pointr not
     * running, it waits for MapWidgetPointrListener.
     */
    private fun checkPointrStateAndHandleNavigation(savedInstanceState: Bundle?) {
        Plog.d("checking pointr state")
        if (hasLocationPermissions(context)) {
            if (pointr?.state == Pointr.State.RUNNING) {
                initView(savedInstanceState)
            } else {
                Plog.v("Pointr is not running yet. Current State = ${pointr?.state}")
            }
        } else {
            Plog.d("Location permission is not present, asking for permission")
            requestPermissions(
                arrayOf(permission.ACCESS_FINE_LOCATION, permission.ACCESS_COARSE_LOCATION),
                LOCATION_PERMISSION_RC
            )
        }
    }

    /**
     * prepares the map, search, route summary and facility/level selector components
     */
    internal fun initView(savedInstanceState: Bundle?) {
        Plog.d("initializing the views")

        // Can be reached both from the state listener and directly, so removing the listener here
        // stops a second run from a later RUNNING update.
        pointr?.removeListener(pointrListener)

        // Hides the loading view only when no data check is in progress. With no data-load handler
        // the comparison is null == false, which is false, so the state stays as it was.
        if (mapWidgetDataLoadHandler?.isDataCheckActive() == false) {
            setState(WidgetState.DISPLAYED)
        }

        // The map fragment must come first: the default search and route handlers are built around
        // mapFragment!!.
        prepareMapViewFragment(savedInstanceState)

        prepareSearchFragment()

        prepareRouteSummaryFragment()

        createFacilityLevelSelector()

        refreshViews()

        // Registered last, so map changes are only reported to components that already exist.
        addMapViewListenerToUpdateWidgetComponents()
    }

    private fun prepareMapViewFragment(savedInstanceState: Bundle?) {
        // Keeps a fragment assigned earlier by show or createAssignComponents, and otherwise looks
        // one up by tag or creates one.
        mapFragment = mapFragment.coalesce {
            getOrCreateMapFragment(childFragmentManager, savedInstanceState)
        }

        // Adding under the tag that getOrCreateMapFragment looks up lets the same map fragment be
        // found again after recreation.
        if (!mapFragment!!.isAdded) {
            childFragmentManager
                .beginTransaction()
                .replace(R.id.container, mapFragment!!, "TAG_PointrMapFragment")
                .commitAllowingStateLoss()
        }

        // A handler already set on the map fragment is kept; DefaultMapFragmentHandler is the
        // fallback.
        if (mapFragment!!.viewInteractionHandler == null) {
            val default: PTRMapFragmentListener = DefaultMapFragmentHandler(
                this
            )
            mapFragment!!.viewInteractionHandler = default
        } else {
            Plog.v("${PTRMapFragmentListener::class.java} as handler is already set. Won't set default handler")
        }
    }

    private fun prepareSearchFragment() {
        // With search turned off no search fragment is created here, so searchFragment stays
        // whatever show assigned, possibly null.
        if (!widgetConfig.isSearchEnabled) {
            Plog.v("Search component is not enabled. Won't create/update ${PTRSearchFragment::class.java}")
            return
        }

        searchFragment = searchFragment.coalesce {
            getOrCreateSearchFragment(childFragmentManager)
        }

        if (searchFragmentHandler == null) {
            searchFragmentHandler = DefaultSearchFragmentHandler(
                mapFragment!!
            )
        } else {
            Plog.v("${PTRSearchFragmentListener::class.java} as handler is previously set. Won't set default handler")
        }

        // searchFragmentListener is registered on each call; onDestroyView removes it.
        searchFragment!!.addListener(searchFragmentListener)
    }

    private fun prepareRouteSummaryFragment() {
        // With route summary turned off no handler or listener is set up.
        if (!widgetConfig.isRouteSummaryEnabled) {
            Plog.v("RouteSummary component is not enabled. Won't create/update ${PTRRouteSummaryFragment::class.java}")
            return
        }

        routeSummaryFragment = routeSummaryFragment.coalesce {
            getOrCreateRouteSummaryFragment(childFragmentManager)
        }

        if (routeSummaryFragmentHandler == null) {
            routeSummaryFragmentHandler =
                DefaultRouteSummaryFragmentHandler(
                    mapFragment!!
                )
        } else {
            Plog.v("${PTRRouteSummaryFragmentListener::class.java} as handler is previously set. Won't set default handler")
        }

        routeSummaryFragment!!.addListener(routeSummaryFragmentListener)
    }

    /**
     * creates the facility/level selector
     */
    private fun createFacilityLevelSelector() {
        if (venueFacilityManager == null) {
            Plog.w("VenueFacilityManager is null, can't initialize " + FacilityLevelSelectionView::class.java.toString())
            return
        }

        val levelSelectorView = view!!.findViewById<FacilityLevelSelectionView>(R.id.facilityLevelSelectionView)
        // The controller reads pointr's manager again instead of using the field checked above.
        val facilityLevelSelectionController = FacilityLevelSelectionController(levelSelectorView, pointr?.venueFacilityManager!!);

        // A selection in the view is fed back through loadAndSet, so it takes the same loading
        // path as a call from outside the widget.
        facilityLevelSelectionController.addListener {
            loadAndSet(it)
        }

        this.facilityLevelSelectionController = facilityLevelSelectionController
    }

    private fun showLocationPermissionMessage() {
        val onPositiveClick: DialogInterface.OnClickListener = DialogInterface.OnClickListener { dialog, which ->
            if (shouldShowRequestPermissionRationale(permission.ACCESS_FINE_LOCATION)) {
                requestPermissions(
                    arrayOf(permission.ACCESS_FINE_LOCATION, permission.ACCESS_COARSE_LOCATION),
                    LOCATION_PERMISSION_RC
                )
            } else {
                toast(R.string.location_permission_rationale)
            }
        }
        AlertDialog.Builder(context!!)
            .setMessage(R.string.location_permission_rationale)
            .setPositiveButton(android.R.string.ok, onPositiveClick)
            .create()
            .show()
    }

    private fun addMapViewListenerToUpdateWidgetComponents() {
        mapFragment!!.addListener(object : PTRMapFragmentListener {
            override fun onMapChanged(mapFragment: PTRMapFragment, level: Level) {
                handleMapViewSelectionChanged(level)
            }
        })
    }

    /**
     * Updates the selector and the current fields from the map's own level change without calling
     * loadAndSet, so no new data check starts.
     */
    private fun handleMapViewSelectionChanged(level: Level) {
        facilityLevelSelectionController?.setSelection(level)
        currentFacility = level.facility
        currentVenue = currentFacility?.venue
        currentLevel = level
        searchFragment?.selectedVenue = currentVenue
    }

    private fun createAssignComponents(
        widgetFragment: PTRMapWidgetFragment,
        childFragmentManager: FragmentManager
    ) {
        // A null bundle makes getOrCreateMapFragment fall back to the found widget's arguments if
        // it has to create the map fragment.
        widgetFragment.mapFragment = getOrCreateMapFragment(childFragmentManager, null)
        widgetFragment.searchFragment = getOrCreateSearchFragment(childFragmentManager)
        widgetFragment.routeSummaryFragment = getOrCreateRouteSummaryFragment(childFragmentManager)
    }

    private fun getOrCreateRouteSummaryFragment(childFragmentManager: FragmentManager): PTRRouteSummaryFragment {
        // A child found under the tag is reused; otherwise a new fragment is created but not added
        // here.
        return childFragmentManager.findFragmentByTag("RouteScreenFragment_TAG")
            ?.let { it as PTRRouteSummaryFragment? }.coalesce {
                PTRRouteSummaryFragment.newInstance()
            }
    }

    private fun getOrCreateSearchFragment(childFragmentManager: FragmentManager): PTRSearchFragment {
        return childFragmentManager.findFragmentByTag("PTRPoiSearchViewFragment_TAG")
            ?.let { it as PTRSearchFragment? }.coalesce {
                PTRSearchFragment.newInstance()
            }
    }

    private fun getOrCreateMapFragment(
        childFragmentManager: FragmentManager,
        savedInstanceState: Bundle?
    ): PTRMapFragment {
        // A newly created map fragment takes its configuration from the saved state when there is
        // one, otherwise from the arguments.
        return childFragmentManager.findFragmentByTag("TAG_PointrMapFragment")
            ?.let { it as PTRMapFragment? }.coalesce {
                PTRMapFragment.newInstance(
                    getMapFragmentConfig(savedInstanceState ?: arguments)
                )
            }
    }

    /**
     * Returns null when the bundle or the configuration inside it is missing.
     */
    private fun getMapFragmentConfig(bundle: Bundle?): PTRMapWidgetConfiguration.MapFragmentConfiguration? {
        return bundle?.getParcelable<PTRMapWidgetConfiguration>(BUNDLE_WIDGET_CONFIGURATION)
            ?.mapFragmentConfiguration
    }

    /**
     * Every UI change runs on the UI thread via the worker. The isAdded check happens when the
     * task runs, so a state posted just before removal is dropped. Example: onTimeOut posts
     * WAITING with the still-loading text.
     */
    internal fun setState(state: WidgetState, message: String? = null) {
        runOnUiThread(executor) {
            if (!isAdded) {
                Plog.w("${PTRMapWidgetFragment::class.java} removed. Won't perform any updates!")
                return@runOnUiThread
            }

            when (state) {
                WidgetState.INIT -> {
                    // INIT shows the spinner with no message; WAITING and ERROR carry the caller's
                    // message.
                    loadingStatusView.show()
                    loadingStatusView.setStateAndMessage(LoadingState.WAITING)
                }
                WidgetState.WAITING -> {
                    loadingStatusView.show()
                    loadingStatusView.setStateAndMessage(LoadingState.WAITING, message)
                }
                WidgetState.DISPLAYED -> {
                    loadingStatusView.hide()
                }
                WidgetState.ERROR -> {
                    loadingStatusView.show()
                    loadingStatusView.setStateAndMessage(LoadingState.ERROR, message)
                }
            }
        }
    }

    /**
     * Does nothing if the fragment is not added, since the selector and search view need its view.
     */
    private fun refreshViews() {
        if (!isAdded) {
            Plog.v("${PTRMapWidgetFragment::class.java} is not added. Won't perform refreshViews")
            return
        }

        // level selector refresh
        if (widgetConfig.isFacilityLevelSelectorEnabled) {
            facilityLevelSelectionController?.show()
            // A level set by loadAndSet before the selector existed is applied to it here.
            currentLevel?.let {
                facilityLevelSelectionController?.setSelection(it)
            }
        } else {
            facilityLevelSelectionController?.hide()
        }

        // search view refresh
        if (widgetConfig.isSearchEnabled) {
            // requireContext and requireView would throw otherwise, so both are checked first.
            if (view != null && context != null) {
                searchFragment?.selectedVenue = currentVenue
                searchFragment?.display(requireContext(), requireView() as ViewGroup, childFragmentManager)
            } else {
                Plog.v("View is not added yet. Can't display search view")
            }
        } else {
            searchFragment?.hide()
        }
    }

    private fun getErrorTextForSelection(selection: DataStateSelection): String {

        // Picks the most detailed message the selection supports: venue only, then venue and
        // facility, then all three. Whenever level is set, facility must be set too. Example: a
        // facility with no level gives the venue and facility text.
        if (selection.level == null && selection.facility == null) {
            return getString(
                R.string.error_on_map_load_for_venue,
                selection.venue.internalIdentifier
            )
        } else if (selection.level == null) {
            return getString(
                R.string.error_on_map_load_for_venue_facility,
                selection.venue.internalIdentifier, selection.facility!!.internalIdentifier
            )
        }

        return getString(
            R.string.error_on_map_load_for_venue_facility_level,
            selection.venue.internalIdentifier, selection.facility!!.internalIdentifier,
            selection.level!!.index
        )
    }

    /**
     * Builds the handler only when the data, map, POI, graph and wall managers are all present.
     * The first missing one is logged and null is returned.
     */
    private fun getMapWidgetDataLoadListener(): MapWidgetDataLoadHandler? {
        if (dataManager == null) {
            Plog.e("Can't instantiate ${MapWidgetDataLoadHandler::class.java}. Can't access DataManager")
            return null
        }

        val mapManager = pointr?.mapManager
        if (mapManager == null) {
            Plog.e("Can't instantiate ${MapWidgetDataLoadHandler::class.java}. Can't access MapManager")
            return null
        }

        val poiManager = pointr?.poiManager
        if (poiManager == null) {
            Plog.e("Can't instantiate ${MapWidgetDataLoadHandler::class.java}. Can't access PoiManager")
            return null
        }

        val graphManager = pointr?.graphManager
        if (graphManager == null) {
            Plog.e("Can't instantiate ${MapWidgetDataLoadHandler::class.java}. Can't access GraphManager")
            return null
        }

        val wallManager = pointr?.wallManager
        if (wallManager == null) {
            Plog.e("Can't instantiate ${MapWidgetDataLoadHandler::class.java}. Can't access WallManager")
            return null
        }

        return MapWidgetDataLoadHandler(
            dataManager,
            mapManager,
            poiManager,
            graphManager,
            wallManager
        )
    }

    /**
     * setState maps each value to what the loading status view shows: INIT and WAITING show a
     * waiting indicator, DISPLAYED hides it, ERROR shows the error message.
     */
    enum class WidgetState {
        /**
         * Initial state before the widget components are prepared
         */
        INIT,

        /**
         * Waiting for Pointr or for the data of the selected map to load
         */
        WAITING,

        /**
         * Level is not loading anymore
         */
        DISPLAYED,

        /**
         * A problem occurred while starting Pointr or loading the required data
         */
        ERROR
    }

    companion object {
        /**
         * show looks up an existing widget in the parent manager under this tag.
         */
        const val TAG = "PTRMapWidgetFragment_TAG"

        private const val BUNDLE_WIDGET_CONFIGURATION = "BUNDLE_WIDGET_CONFIGURATION"

        /**
         * Marks the location permission request, so onRequestPermissionsResult can tell its result
         * from other requests.
         */
        private const val LOCATION_PERMISSION_RC = 1001

        /**
         * Creates a widget fragment with the given configuration stored in its arguments.
         *
         * @param configuration widget configuration
         * @return a [PTRMapWidgetFragment]
         */
        @JvmStatic
        fun newInstance(
            configuration: PTRMapWidgetConfiguration = PTRMapWidgetConfiguration()
        ): PTRMapWidgetFragment {
            // The configuration goes into arguments, where onViewCreated and getMapFragmentConfig
            // read it under BUNDLE_WIDGET_CONFIGURATION.
            return PTRMapWidgetFragment().also {
                val extras = Bundle()
                extras.putParcelable(BUNDLE_WIDGET_CONFIGURATION, configuration)
                it.arguments = extras
            }
        }
    }
}
