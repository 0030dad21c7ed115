package com.brabevel.core.map.widget.mapview;

import com.brabevel.core.management.models.Level;
import com.brabevel.core.map.ui.internal.FloatInterpolator;
import com.brabevel.core.map.widget.maptrackingmode.MapTrackingMode;
import com.brabevel.core.nativecore.wrappers.Plog;
import com.brabevel.core.pathfinding.PathManager;
import com.brabevel.core.pathfinding.model.NodeBase;
import com.brabevel.core.pathfinding.model.Path;
import com.brabevel.core.positioning.model.CalculatedLocation;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 * Drives map scrolling, level switching and rotation from location and path updates according to
 * the current tracking mode. Collaborators are held weakly, so every use checks for a cleared
 * reference.
 */
class MapTrackingModeCoordinator {

    /**
     * Milliseconds after the last touch during which location updates do not move the map, so a
     * user gesture is not overridden at once.
     */
    public static final long TRACKING_INTERVAL = 1000L;
    private static final long POI_FILTER_REFRESH_PERIOD = 2000L;
    private static final float MAP_ROTATION_PORTAL_NODE_DISTANCE_THRESHOLD = 15f;
    private static final float MAP_ROTATION_NODE_DISTANCE_THRESHOLD = 2f;
    private static final long MAP_ROTATE_PERIOD = TimeUnit.SECONDS.toMillis(1);

    private final WeakReference<PTRMapCanvas> map;
    private final WeakReference<MapDataHandler> mapDataHandler;
    private final WeakReference<PoiViewClashResolver> poiViewClashResolver;

    private final PathManager pathManager;
    private MapTrackingMode trackingMode = MapTrackingMode.NO_TRACKING;

    private final FloatInterpolator rotationInterpolator;
    private long lastRotateTimestamp;
    private float previousHeading;
    private CalculatedLocation userLocation;
    private CalculatedLocation previousUserLocation;
    private long lastTouchTimestamp;
    private long lastPoiFilterTimestamp;

    public MapTrackingModeCoordinator(PTRMapCanvas map,
                                      PathManager pathManager,
                                      PoiViewClashResolver poiViewClashResolver,
                                      MapDataHandler mapDataHandler) {

        lastTouchTimestamp = 0;
        lastRotateTimestamp = 0;
        // A negative value marks that no POI filtering has run yet, so the first check always
        // filters.
        lastPoiFilterTimestamp = -1;
        previousHeading = 0f;
        rotationInterpolator = new FloatInterpolator(600L);

        this.map = new WeakReference<>(map);
        this.mapDataHandler = new WeakReference<>(mapDataHandler);
        this.poiViewClashResolver = new WeakReference<>(poiViewClashResolver);
        this.pathManager = pathManager;

        // Records the touch time for the tracking pause and passes the event on to the map's own
        // handling.
        map.setOnTouchListener((v, event) -> {
            lastTouchTimestamp = System.currentTimeMillis();
            return map.onTouchEvent(event);
        });
    }

    /**
     * Get the current map mode
     *
     * @return - the current {@link MapTrackingMode} that we have on the map
     */
    public MapTrackingMode getMapTrackingMode() {
        return trackingMode;
    }

    /**
     * Set a new map mode. The Map gracefully switches to the specified mode.
     *
     * @param trackingMode - the {@link MapTrackingMode} that we want to set on the map
     */
    public void setMapTrackingMode(MapTrackingMode trackingMode) {
        Plog.v("Setting map trackingMode - " + trackingMode);
        Plog.d("Map Mode Updated. Previous Map Mode = " + this.trackingMode + " current trackingMode = " + trackingMode);

        // Setting the same mode again does nothing, so the heading and rotation are not reset.
        if (this.trackingMode == trackingMode) {
            Plog.v("Map trackingMode is already " + trackingMode + ". Won't take any actions");
            return;
        }

        this.trackingMode = trackingMode;

        switch (trackingMode) {
            case LOCATION_TRACKING:
                // Order matters: the level switch uses the stored user location, which is null
                // until the first location update, in which case it is skipped.
                tryToDisplayCurrentUserLevel();

                PTRMapCanvas mapViewRt1 = map.get();
                if (mapViewRt1 != null) {
                    mapViewRt1.setRotational(false);
                }

                // Reset default heading
                previousHeading = 0f;
                break;
            case LOCATION_TRACKING_WITH_ROTATION:
                tryToDisplayCurrentUserLevel();

                PTRMapCanvas mapViewRt2 = map.get();
                if (mapViewRt2 != null) {
                    mapViewRt2.setRotational(true);
                }
                break;
            case PATH_TRACKING:
                tryToDisplayCurrentUserLevel();

                // The map rotates based on the Path coming in
                PTRMapCanvas mapViewPathTracking = map.get();
                if (mapViewPathTracking != null) {
                    mapViewPathTracking.setRotational(true);
                }
                break;
            // NO_TRACKING turns rotation off and clears the stored heading so the next rotation
            // starts from north.
            default:
                PTRMapCanvas mapViewRt4 = map.get();
                if (mapViewRt4 != null) {
                    mapViewRt4.setRotational(false);
                }

                // Reset default heading
                previousHeading = 0f;
                break;
        }

        PoiViewClashResolver poiViewClashResolver = this.poiViewClashResolver.get();
        if (poiViewClashResolver != null) {
            poiViewClashResolver.resolve();
        }
    }

    /**
     * Handles a new location update for the user, so that we rotate the map accordingly if
     * we are in the LOCATION_TRACKING_WITH ROTATION mode and location tracking correspondingly
     *
     * @param userLocation - the next location update for the user
     */
    public void handleLocationUpdate(CalculatedLocation userLocation) {
        Plog.v("onPositionChange - trackingMode " + trackingMode);

        this.userLocation = userLocation;

        // Only the first update fills previousUserLocation; later updates do not change it.
        if (previousUserLocation == null) {
            previousUserLocation = userLocation;
        }

        long now = System.currentTimeMillis();
        switch (trackingMode) {
            case LOCATION_TRACKING:
            case PATH_TRACKING:
                // Skips scrolling while the user touched the map within the last
                // TRACKING_INTERVAL, e.g. a touch 800 ms ago suppresses this update.
                if (now - lastTouchTimestamp <= TRACKING_INTERVAL) {
                    break;
                }
                tryToDisplayCurrentUserLevel();
                PTRMapCanvas mapViewLt1 = map.get();
                if (mapViewLt1 != null) {
                    mapViewLt1.scrollTo(
                            userLocation.getX(),
                            userLocation.getY(),
                            false,
                            false);
                }
                break;
            case LOCATION_TRACKING_WITH_ROTATION:
                if (now - lastTouchTimestamp <= TRACKING_INTERVAL) {
                    break;
                }
                tryToDisplayCurrentUserLevel();
                PTRMapCanvas mapViewLt2 = map.get();
                if (mapViewLt2 != null) {
                    mapViewLt2.scrollTo(
                        userLocation.getX(),
                        userLocation.getY(),
                        false,
                        false);
                }
                // The location orientation is converted from radians to whole degrees before
                // rotating.
                rotateMap((int) Math.toDegrees(userLocation.getOrientation()));
                break;
        }
    }

    /**
     * Updates the map's rotation if the MapTrackingMode is PATH_TRACKING
     *
     * @param path - the {@link Path} that we want to display on the map
     */
    public void updateMapRotationForPath(Path path) {
        if (trackingMode != MapTrackingMode.PATH_TRACKING) {
            Plog.v("MapTrackingMode is not [" + MapTrackingMode.PATH_TRACKING + "]. No action " +
                "to take on Path update.Current trackingMode  [" + trackingMode + "]");
            return;
        }

        // At least two nodes are needed because the node at index 1 is used as the target the map
        // points toward.
        if (path == null || path.getNodes().size() < 2) {
            Plog.v("Cannot rotate map on path, Path is null or doesn't have any nodes");
            return;
        }

        if (userLocation == null) {
            Plog.v("User Location is null. Won't update the map on Path update!");
            return;
        }

        // Index 1, not 0, is used as the heading target.
        NodeBase firstNodeLocation = path.getNodes().get(1);
        int pathListSize = path.getNodes().size();

        float currentX = userLocation.getX();
        float currentY = userLocation.getY();

        // Rotation and POI filtering happen only when the user is far enough from that node.
        if (shouldRotateMap(userLocation, firstNodeLocation, pathListSize)) {
            int angle = findOrientation(currentX, currentY, firstNodeLocation.getLocation().getX(), firstNodeLocation.getLocation().getY());
            rotateMap(angle);

            // POI filtering is throttled to once per POI_FILTER_REFRESH_PERIOD even when rotation
            // happens more often.
            if (shouldFilterPoiViews()) {
                PoiViewClashResolver poiViewClashResolver = this.poiViewClashResolver.get();
                if (poiViewClashResolver != null) {
                    poiViewClashResolver.resolve(angle);
                }
            } else {
                Plog.v("Won't filter user PoiViews since it's filtered recently");
            }
        }
    }

    /**
     * Display the level on which the {@link CalculatedLocation} is positioned
     */
    private void tryToDisplayCurrentUserLevel() {
        if (userLocation == null) {
            Plog.v("Current user location is null");
            return;
        }

        MapDataHandler mapDataHandler = this.mapDataHandler.get();
        if (mapDataHandler == null) {
            Plog.w("MapDataHandler is null. Can't change the level");
            return;
        }

        Level currentMapLevel = mapDataHandler.getLevel();
        if (currentMapLevel == null) {
            Plog.w("Current map level is null. Will update the map selection");
            mapDataHandler.set(userLocation.getLevel());
            return;
        }

        // Switches the displayed level only when it differs from the user's level, avoiding a
        // reload of the same level.
        if (!currentMapLevel.equals(userLocation.getLevel())) {
            mapDataHandler.set(userLocation.getLevel());
        }
    }

    /**
     * Check if the {@link PoiView}s used for navigation should be filtered. Use the
     * POI_FILTER_REFRESH_PERIOD constant to filter at regular time intervals
     *
     * @return - a boolean indication on whether the {@link PoiView}s should be filtered
     */
    private boolean shouldFilterPoiViews() {
        long now = System.currentTimeMillis();
        boolean shouldFilterPois;

        // Returns true at most once per 2000 ms and records the time on each true result, so
        // calling it has a side effect.
        if (lastPoiFilterTimestamp < 0 || now - lastPoiFilterTimestamp > POI_FILTER_REFRESH_PERIOD) {
            shouldFilterPois = true;
        } else {
            shouldFilterPois = false;
        }

        if (shouldFilterPois) {
            lastPoiFilterTimestamp = now;
        }

        return shouldFilterPois;
    }

    /**
     * Check to see if the map should be rotated to allow proper path tracking for the user.
     * This rotation is performed if the user location is sufficiently far from the first node of the
     * {@link Path}. Consider the distance from the first Node to be sufficient from the user, because the
     * first node is the current node for the user
     *
     * @param userLocation - a {@link CalculatedLocation} object that represents the user location
     * @param firstNode - a {@link NodeBase} object that represents first Node of our path
     * @param pathListSize - the size of the nodes that are part of our path
     * @return - a boolean indicator on whether the map should be rotation or not
     */
    private boolean shouldRotateMap(CalculatedLocation userLocation, NodeBase firstNode, int pathListSize) {
        boolean shouldRotateMap;
        float distanceBetween = pathManager.getApproximateDistance(userLocation, firstNode.getLocation());

        // Near an ordinary node (under 2) the map does not rotate unless that node is the last one
        // in the path. Near a portal node the larger threshold of 15 applies, so rotation is held
        // back longer around portals.
        if (distanceBetween < MAP_ROTATION_NODE_DISTANCE_THRESHOLD && (pathListSize > 2)) {
            Plog.v("Don't rotate map because first node is too close");
            shouldRotateMap = false;
        } else if (firstNode.isPortalType() && distanceBetween < MAP_ROTATION_PORTAL_NODE_DISTANCE_THRESHOLD) {
            Plog.v("Don't rotate map because portal is near");
            shouldRotateMap = false;
        } else {
            shouldRotateMap = true;
        }

        return shouldRotateMap;
    }

    /**
     * Method that allows the mapView to rotate in a certain location
     *
     * @param currentX - the x value of the current location
     * @param currentY - the y value of the current location
     * @param nextX - the x coordinate of the location that we're trying to rotate the map to
     * @param nextY - the y coordinate of thaet location that we're trying to rotate the map to
     * @return - the angle value for the rotation
     */
    private int findOrientation(float currentX, float currentY, float nextX, float nextY) {
        double y = nextY - currentY;
        double x = nextX - currentX;
        // atan2 gives degrees in (-180, 180] measured from the positive x axis.
        double degree = Math.toDegrees(Math.atan2(y, x));
        // + 360 : make positive; + 90 : Android neutral pos: 12 o'clock, to map degree 0
        return (int) ((degree + 360 + 90) % 360);
    }

    /**
     * Rotates the map to the specified angle value, at most once per MAP_ROTATE_PERIOD
     *
     * @param angle - the value by which the map should be rotated
     */
    private void rotateMap(Integer angle) {
        long now = System.currentTimeMillis();
        // Calls within MAP_ROTATE_PERIOD are dropped. The timestamp is updated before the null
        // checks, so a null angle or a cleared map still uses up the period.
        if (now - lastRotateTimestamp < MAP_ROTATE_PERIOD) {
            return;
        }
        lastRotateTimestamp = now;

        if (angle == null) {
            return;
        }

        PTRMapCanvas mapView = map.get();
        if (mapView == null) {
            return;
        }

        float startAngle = previousHeading;
        float endAngle = angle;

        // Normalize the target angle into [0, 360)
        while (endAngle >= 360) {
            endAngle = endAngle - 360;
        }

        while (endAngle < 0) {
            endAngle = endAngle + 360;
        }

        // Rotate along the shorter direction
        if (startAngle - endAngle > 180) {
            startAngle = startAngle - 360f;
        } else if (endAngle - startAngle > 180) {
            startAngle = startAngle + 360f;
        }

        // Stored normalized into [0, 360) so the next shortest-direction comparison works.
        previousHeading = endAngle;

        // The map is rotated by the negated interpolated angle, turning the content opposite to
        // the heading.
        rotationInterpolator.start(startAngle, endAngle, (v) -> mapView.rotate((int) -v));

        // We make sure the PoiViews are correctly positioned
        PoiViewClashResolver poiViewClashResolver = this.poiViewClashResolver.get();
        if (poiViewClashResolver != null) {
            poiViewClashResolver.resolve(endAngle);
        }
    }
}
