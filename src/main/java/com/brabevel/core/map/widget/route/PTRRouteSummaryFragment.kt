/*
 * Shows a route summary sheet for one path: the destination, an estimated time and distance, and a
 * list of step nodes built from the path's directions. A path and destination come either from the
 * saved state or arguments bundle read in onViewCreated, or from setPathSession, whose work goes
 * through FragmentReadyTaskHandler and whose pending operations are run in onStart.
 * updatePathDirections builds the steps on the executor's background thread, then fills the
 * adapter and views on the UI thread and tells listeners through advertise. The buttons report
 * Navigate or Dismiss actions carrying the path session, and the executor is stopped in
 * onDestroyView.
 */
package com.brabevel.core.map.widget.route

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.MainThread
import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import androidx.recyclerview.widget.RecyclerView
import com.brabevel.BackgroundWorker
import com.brabevel.coalesce
import com.brabevel.core.R
import com.brabevel.core.dataaccess.models.poi.Poi
import com.brabevel.core.management.Pointr
import com.brabevel.core.management.interfaces.Advertiser
import com.brabevel.core.map.util.delegateInteractions
import com.brabevel.core.map.util.setResText
import com.brabevel.core.map.widget.FragmentReadyTaskHandler
import com.brabevel.core.map.widget.PTRFullScreenBottomSheetDialogFragment
import com.brabevel.core.nativecore.wrappers.Plog
import com.brabevel.core.pathfinding.PathManager
import com.brabevel.core.pathfinding.model.Path
import com.brabevel.core.pathfinding.model.PathDirectionType
import com.brabevel.core.pathfinding.session.PathSession
import com.brabevel.runOnBackground
import com.brabevel.runOnUiThread
import kotlin.math.ceil

class PTRRouteSummaryFragment :
    PTRFullScreenBottomSheetDialogFragment<PTRRouteSummaryFragmentListener>(R.layout.fragment_route_screen),
    Advertiser<PTRRouteSummaryFragmentListener> {

    companion object {
        private const val BUNDLE_PATH = "BUNDLE_PATH"
        private const val BUNDLE_DESTINATION_POI = "BUNDLE_DESTINATION_POI"

        @JvmField
        val TAG: String = "RouteScreenFragment_TAG"

        @JvmStatic
        @JvmOverloads
        fun newInstance(path: Path? = null): PTRRouteSummaryFragment {
            // Only the path goes into the arguments here, and no destination, so initView fills
            // nothing until a destination is also known.
            return PTRRouteSummaryFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(BUNDLE_PATH, path)
                }
            }
        }
    }

    private lateinit var destinationPoiContainer: ViewGroup
    private lateinit var destinationPoiImageView: ImageView
    private lateinit var destinationNameTextView: TextView
    private lateinit var startPathFindingTextView: TextView
    private lateinit var startPathFindingImageView: ImageView
    private lateinit var estimatedDurationTextView: TextView
    private lateinit var estimatedDistanceTextView: TextView
    private lateinit var closeRouteScreenTextView: TextView
    private lateinit var closeRouteScreenImageView: ImageView
    private lateinit var pathNodesRecyclerView: RecyclerView

    @VisibleForTesting
    private val pathDirectionListAdapter: PathDirectionListAdapter = PathDirectionListAdapter()

    @VisibleForTesting
    internal var destinationPoi: Poi? = null

    @VisibleForTesting
    internal var pathSession: PathSession? = null

    /**
     * Looked up on every access from the Pointr instance, so this is null whenever
     * Pointr.getPointr() returns null.
     */
    @get:RestrictTo(RestrictTo.Scope.TESTS)
    internal val pathManager: PathManager?
        get() = Pointr.getPointr()?.pathManager

    private var path: Path? = null
    /**
     * One worker for this fragment; it runs the step calculation and the start click, and is
     * stopped when the view is destroyed.
     */
    internal val executor = BackgroundWorker(PTRRouteSummaryFragment::class.java.toString())
    private val fragmentReadyTaskHandler = FragmentReadyTaskHandler(this)

    /**
     * Collapsing the sheet reports the same Dismiss action as the close button, carrying the
     * current session, which may be null.
     */
    override fun onCollapse() {
        advertise { listener ->
            listener.onRouteSummaryViewAction(RouteSummaryAction.Dismiss(pathSession), this@PTRRouteSummaryFragment)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initView runs only inside this block, so the lateinit views are assigned only when
        // coalesce yields a bundle.
        coalesce(savedInstanceState) { arguments }?.let {
            it.getParcelable<Path>(BUNDLE_PATH)?.let { path = it }
            it.getSerializable(BUNDLE_DESTINATION_POI)?.let { destinationPoi = it as Poi }

            initView(view)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs the work that setPathSession handed to the handler.
        fragmentReadyTaskHandler.runPendingOperations()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Storing both values lets onViewCreated restore the path and destination after the
        // fragment is recreated.
        outState.putParcelable(BUNDLE_PATH, path)
        outState.putSerializable(BUNDLE_DESTINATION_POI, destinationPoi)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        executor.stop()
        super.onDestroyView()
    }

    @WorkerThread
    fun setPathSession(pathSession: PathSession) {
        // Replacing the arguments means a later recreation without saved state reads the session's
        // current path. The destination is taken from the session only when it is a Poi; otherwise
        // the earlier destinationPoi stays.
        fragmentReadyTaskHandler.handle {
            arguments = Bundle().apply {
                putParcelable(BUNDLE_PATH, pathSession.currentPath)
                putSerializable(BUNDLE_DESTINATION_POI, destinationPoi)
            }

            path = pathSession.currentPath
            this@PTRRouteSummaryFragment.pathSession = pathSession

            (pathSession.destination as? Poi)?.let { destinationPoi = it }

            path?.let {
                updatePathDirections(it, destinationPoi)
            } ?: run {
                Plog.w("${Path::class.java} is null for given ${PathSession::class.java}. " +
                        "Can't populate summary view")
            }
        }
    }

    fun getDisplayedPath(): Path? = path

    @MainThread
    private fun initView(view: View) {
        destinationNameTextView = view.findViewById(R.id.destinationNameTextView)
        destinationPoiContainer = view.findViewById(R.id.destinationPoiInfoContainerConstraintLayout)
        destinationPoiImageView = view.findViewById(R.id.destinationPoiImageView)

        estimatedDurationTextView = view.findViewById(R.id.estimatedDurationTextView)
        estimatedDistanceTextView = view.findViewById(R.id.estimationDistanceTextView)
        closeRouteScreenTextView = view.findViewById(R.id.closeRouteScreenTextView)
        closeRouteScreenImageView = view.findViewById(R.id.closeRouteScreenImageView)

        startPathFindingTextView = view.findViewById(R.id.startPathFindingTextView)
        startPathFindingImageView = view.findViewById(R.id.startPathFindingImageView)

        pathNodesRecyclerView = view.findViewById(R.id.pathNodesRecyclerView)
        pathNodesRecyclerView.adapter = pathDirectionListAdapter

        assignViewInteractions()

        // The views are filled only when both a path and a destination exist; with either one
        // missing the list stays empty.
        path?.let { path ->
            destinationPoi?.let { destinationPoi ->
                updatePathDirections(path, destinationPoi)
            }
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    private fun updatePathDirections(path: Path, destinationPoi: Poi?) {
        // The steps are computed off the main thread, and every view update is posted back to the
        // UI thread.
        executor.runOnBackground {
            val steps = calculateStepList(path)

            executor.runOnUiThread {
                // The list is shown reversed: for steps [Distance(11), Path(turn, 9)] the adapter
                // receives [Path(turn, 9), Distance(11)].
                pathDirectionListAdapter.submitList(steps.reversed())

                if (destinationPoi == null) {
                    Plog.v("Destination ${Poi::class.java} is null. Won't display the destination view")
                    destinationPoiContainer.visibility = View.GONE
                    // Returning here also skips the scroll and the onPathDisplayed call below, so
                    // listeners hear about a path only when a destination is shown.
                    return@runOnUiThread
                } else {
                    Plog.v("Destination ${Poi::class.java} is available. Will display destination view")

                    destinationPoiContainer.visibility = View.VISIBLE
                    destinationPoiImageView.setImageResource(destinationPoi.defaultPoiImage)
                    destinationNameTextView.text = destinationPoi.name

                    estimatedDurationTextView.setResText(
                        R.string.time_estimation_template,
                        convertTravelTimeInSecondsToMinutes(path.travelTime)
                    )

                    // The walking distance is rounded up, so 12.1 is shown as 13.
                    estimatedDistanceTextView.setResText(
                        R.string.distance_estimation_template,
                        ceil(path.walkingDistance).toInt()
                    )
                }

                pathNodesRecyclerView.smoothScrollToPosition(steps.size + 1)

                advertise { listener ->
                    listener.onPathDisplayed(path)
                }
            }
        }
    }

    @VisibleForTesting
    @MainThread
    private fun assignViewInteractions() {
        // Assign interactions
        startPathFindingTextView.delegateInteractions(startPathFindingImageView)
        closeRouteScreenTextView.delegateInteractions(closeRouteScreenImageView)

        // The click is handled on the background worker. An existing session is reused; otherwise
        // a new one is started for the destination, and that session is null when pathManager is
        // null.
        startPathFindingImageView.setOnClickListener {
            executor.runOnBackground {
                if (destinationPoi == null) {
                    Plog.w("Destination Poi must not be null here!")
                    return@runOnBackground
                }

                val session = coalesce(pathSession) { pathManager?.startPathSession(listOf(destinationPoi!!)) }

                advertise { listener ->
                    listener.onRouteSummaryViewAction(RouteSummaryAction.Navigate(session), this@PTRRouteSummaryFragment)
                }
            }
        }

        // Reports Dismiss with the current session, which may be null if setPathSession was never
        // called.
        closeRouteScreenImageView.setOnClickListener {
            advertise { listener ->
                listener.onRouteSummaryViewAction(RouteSummaryAction.Dismiss(pathSession), this@PTRRouteSummaryFragment)
            }
        }
    }

    /**
     * For each direction, a DistanceNode is added first when its distance is not zero, then a
     * PathNode unless the direction is the Destination. Both values are rounded up. Example: a
     * turn of 10.2 m and 8.4 s followed by a Destination of 0 m gives [Distance(11), Path(turn,
     * 9)].
     */
    @WorkerThread
    @VisibleForTesting
    internal fun calculateStepList(path: Path): List<RouteStepNode> {
        val result = mutableListOf<RouteStepNode>()

        path.directions.forEach { direction ->
            if (direction.distanceInMeters != 0f) {
                result.add(RouteStepNode.DistanceNode(ceil(direction.distanceInMeters).toInt()))
            }

            if (direction.directionType != PathDirectionType.Destination) {
                result.add(RouteStepNode.PathNode(direction, ceil(direction.durationInSeconds).toInt()))
            }
        }

        return result
    }

    /**
     * Anything under a minute, zero included, gives 1. Otherwise the whole minutes are taken, and
     * one more is added only when the remainder is over 30 seconds. So 150 s gives 2, 151 s gives
     * 3, and 59 s gives 1.
     */
    @VisibleForTesting
    internal fun convertTravelTimeInSecondsToMinutes(travelTime: Float) : Int {
        if (travelTime < 60f) {
            return 1
        }

        val estimatedMinutes = (travelTime / 60f).toInt()
        return if (travelTime % 60f > 30f) estimatedMinutes + 1 else estimatedMinutes
    }

}
