package com.brabevel.core.map.widget.drawable

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PathEffect
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.brabevel.coalesce
import com.brabevel.core.R
import com.brabevel.core.configuration.UserInterfaceConfiguration
import com.brabevel.core.dataaccess.models.poi.Poi
import com.brabevel.core.management.ConfigurationManager
import com.brabevel.core.management.Pointr
import com.brabevel.core.management.models.Level
import com.brabevel.core.map.ui.LineMapDrawable
import com.brabevel.core.map.ui.MapDrawable
import com.brabevel.core.map.ui.MapDrawableState
import com.brabevel.core.map.ui.PoiView
import com.brabevel.core.map.ui.PortalHighlightDrawable
import com.brabevel.core.map.ui.PortalHighlightView
import com.brabevel.core.map.ui.internal.PinView
import com.brabevel.core.map.widget.mapview.PTRMapFragment
import com.brabevel.core.nativecore.wrappers.Plog
import com.brabevel.core.pathfinding.model.NodeBase
import com.brabevel.core.pathfinding.model.Path
import com.brabevel.core.positioning.model.Location
import com.jalralio.tileview.paths.BasicPathView
import java.lang.ref.WeakReference

open class DefaultMapDrawableViewSupplier(
    private val context: Context,
    mapFragment: PTRMapFragment
) : MapDrawableViewSupplier {

    private val mapViewFragment = WeakReference(mapFragment)

    /**
     * One shared Paint serves as the template for every line drawable; each call copies it and
     * returns its own path object.
     */
    private val defaultLinePaint = prepareLinePaint()

    private val configurationManager: ConfigurationManager?
        get() = Pointr.getPointr()?.configurationManager

    override fun viewForMapDrawable(drawable: MapDrawable, state: MapDrawableState?): View? {
        return when {

            // user pin view here
            drawable.identifier.equals(
                "userPinDrawableKey",
                true
            ) -> {
                PinView(context).apply {
                    this.resetVariables()

                    this.setShouldShowPinHeading(true)
                    // Falls back to the transparent lighter blue resource when the configuration
                    // is absent or its colour string does not parse.
                    this.setStaticAccuracyCircleColor(this@DefaultMapDrawableViewSupplier.getConfigColor(UserInterfaceConfiguration::getAccuracyCircleStaticColour))
                    this.setAccuracyCircleColor(this@DefaultMapDrawableViewSupplier.getConfigColor(UserInterfaceConfiguration::getAccuracyCirclePulseColour))
                }
            }

            // Destination marker
            drawable.identifier?.contains("destinationMarkerKey") == true -> {
                ImageView(context).apply {
                    this.setImageResource(R.drawable.destination_icon)
                    scaleX = 1.2f
                    scaleY = 1.2f
                }
            }

            // Poi view
            drawable is Poi -> {
                PoiView(context).apply {
                    this.setLabelText(drawable.name)
                    // Identifier and name joined by a double underscore give each POI view a
                    // distinct content description.
                    this.contentDescription = "${drawable.identifier}__${drawable.name}"

                    this.setIconViewImage(drawable.defaultPoiImage)
                    this.setIconDimensions(80, 80)
                    // Negative anchors for both axes centre the 80x80 icon on the POI location;
                    // the portal icon below uses a positive vertical anchor instead.
                    this.setAnchorPoints(-0.5f, -0.5f)
                }
            }
            drawable is PortalHighlightDrawable -> {
                PortalHighlightView(context).apply {
                    this.setIconViewImage(drawable.imageResourceIdForPortalDrawable)
                    this.setIconDimensions(100, 100)
                    this.setAnchorPoints(-0.5f, 0.5f)
                }
            }
            else -> null
        }

    }

    /**
     * Returns the parsed configured colour, or the resolved default resource colour when
     * configuration is missing or parseColor rejects the string.
     */
    private fun getConfigColor(
        consumer: (UserInterfaceConfiguration) -> String,
        @ColorRes defaultColor: Int = R.color.transparent_lighter_blue
    ) = this.configurationManager?.globalConfiguration?.userInterfaceConfiguration?.let {
        try {
            // An unset colour (empty) takes the default too; parseColor("") would throw out of this catch.
            consumer(it).takeIf(String::isNotEmpty)?.let(Color::parseColor)
        } catch (illegalArgumentException: IllegalArgumentException) {
            null
        }
    }.coalesce { ContextCompat.getColor(context, defaultColor) }


    @Suppress("LongMethod")
    override fun lineViewForMapDrawable(
        drawable: LineMapDrawable,
        state: MapDrawableState?
    ): BasicPathView.CustomDrawablePath? {
        /**
         * Will return a list of float arrays: the arrays calculated from the visual nodes for a Path,
         *  otherwise a single array with x,y,x2,y2 coordinates calculated from the points array.
         */
        val pathArray = when (drawable is Path) {
            // For a Path this yields a list, or null only when the drawable is not a Path; other
            // line drawables always yield a list, possibly empty.
            true -> calculatePathArrayForLevelWithDrawables(drawable)
            else -> {
                val currentLevel = mapViewFragment.get()?.getCurrentLevel()
                listOfNotNull(this.calculatePathArray(drawable.pointsArray, currentLevel))
            }
        }

        // Only the Path branch can reach here with null; an empty list from the other branch still
        // produces a drawable path.
        if (pathArray == null) {
            Plog.v("Cannot create android Path object from the Path nodes. Cannot provide view.")
            return null
        }

        // will update the paint color based on if the path is suspended or not
        // (only for path objects)
        val linePaint = Paint(this.defaultLinePaint)
        linePaint.color = when {
            // Suspended paths are always drawn light gray regardless of the configured path
            // colour.
            drawable is Path && drawable.isSuspended -> ContextCompat.getColor(
                context,
                R.color.light_gray
            )
            else ->
                try {
                    // try to parse the color from the configuration
                    configurationManager?.globalConfiguration?.userInterfaceConfiguration?.let {
                        Color.parseColor(it.pathColor)
                    }
                } catch (exception: IllegalArgumentException) {
                    Plog.w("Could not parse path color, will use default dark blue. Exception: ${exception.message}")
                    null
                }
        }.coalesce {
            ContextCompat.getColor(context, R.color.dark_blue)
        }

        // A new path instance with its own paint is returned each time, so holders of an earlier
        // result keep their values.
        val lineDrawablePath = BasicPathView.CustomDrawablePath()
        lineDrawablePath.paint = linePaint
        lineDrawablePath.path = pathArray
        lineDrawablePath.pathMode = BasicPathView.PathMode.Lined

        return lineDrawablePath
    }

    @Suppress("UNUSED_PARAMETER")
    override fun viewForRegionMapDrawable(
        drawable: MapDrawable,
        state: MapDrawableState?
    ): BasicPathView.CustomDrawablePath? {
        Plog.w("viewForRegionMapDrawable is not supported. Returning null")

        return null
    }

    /**
     * Called from prepareLinePaint during construction, so an override runs before subclass fields
     * are initialised.
     */
    open fun getPathEffect(): PathEffect {
        return PathEffect()
    }

    private fun prepareLinePaint(): Paint {
        // default values. Will be overwritten from the configurationManager
        val paint = Paint().apply {
            this.strokeWidth = 10f
            this.color = ContextCompat.getColor(context, R.color.dark_blue)
        }
        this.configurationManager?.globalConfiguration?.userInterfaceConfiguration?.let {
            // Configured width replaces the 10f default; colour falls back to dark blue if the
            // string fails to parse.
            paint.strokeWidth = it.pathWidth

            try {
                paint.color = Color.parseColor(it.pathColor)
            } catch (iae: IllegalArgumentException) {
                Plog.w("Exception while parsing the color from configuration. Will use dark_blue as default color ")
            }
        }

        // general settings
        paint.strokeJoin = Paint.Join.ROUND
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.pathEffect = this.getPathEffect()

        return paint
    }

    /**
     * Will return a list of float arrays with x,y,x2,y2 coordinates calculated from the
     *  visual nodes of the path on the current level, or null if the drawable is not a path.
     */
    private fun calculatePathArrayForLevelWithDrawables(
        drawable: MapDrawable?
    ): List<FloatArray>? {
        if (drawable !is Path) {
            Plog.v("MapDrawable is null or not an instance of path")
            return null
        }

        val pathsArray = mutableListOf<FloatArray>()

        val nodes = drawable.visualNodes
        val nodesToDrawList = mutableListOf<List<NodeBase>>()

        Plog.v("Will draw ${nodes.size} nodes")

        val currentLevel = mapViewFragment.get()?.getCurrentLevel()

        // The list holds exactly one entry, all visual nodes, so the result has at most one array.
        nodesToDrawList.add(nodes)

        for (nodesToDraw in nodesToDrawList) {
            calculatePathArray(getLocationArrayFromNodes(nodesToDraw), currentLevel)?.let {
                pathsArray.add(it)
            }
        }

        return pathsArray
    }

    /**
     * Will return a one dimensional float array holding [x1, y1, x2, y2] for each segment
     * between consecutive points; segments not on the current level stay zero
     */
    protected fun calculatePathArray(
        pointsArray: List<Location>?,
        currentLevel: Level?
    ): FloatArray? {
        // Null or empty input gives null; a single point gives an empty array since there are no
        // segments.
        if (pointsArray.isNullOrEmpty()) {
            Plog.v("No nodes to draw.")
            return null
        }

        // Four floats per segment: 5 points give 4 segments and a 16-float array.
        val pathArray = FloatArray(((pointsArray.size - 1) * 4))

        // Without a fragment, canvas or translater the array is returned all zeros rather than
        // null.
        mapViewFragment.get()?.mapCanvas?.coordinateTranslater?.let { canvasTransform ->
            var pathArrayIndex = 0
            for (nodeIndex in 0 until pointsArray.size - 1) {
                pathArrayIndex = nodeIndex * 4

                val firstPoint = pointsArray[nodeIndex]
                val secondPoint = pointsArray[nodeIndex + 1]
                // A segment is drawn only when both ends lie on the current level; a level change
                // leaves that segment's four slots at zero.
                if (firstPoint.level == currentLevel && secondPoint.level == currentLevel) {
                    // translate both points into canvas coordinates
                    pathArray[pathArrayIndex] = canvasTransform.translateX(firstPoint.x)
                    pathArray[1 + pathArrayIndex] = canvasTransform.translateY(firstPoint.y)

                    // second point
                    pathArray[2 + pathArrayIndex] = canvasTransform.translateX(secondPoint.x)
                    pathArray[3 + pathArrayIndex] = canvasTransform.translateY(secondPoint.y)
                }
            }
        }
        return pathArray
    }

    /**
     * Creates Location array from nodeList.
     */
    private fun getLocationArrayFromNodes(nodesList: List<NodeBase>): List<Location> {
        val locationArray = mutableListOf<Location>()

        nodesList.forEach {
            locationArray.add(it.location)
        }
        return locationArray
    }
}
