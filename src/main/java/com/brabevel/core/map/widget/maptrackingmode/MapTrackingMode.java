/*
 * Lists the map viewing modes; each constant holds the string resource id of its display name,
 * which getVisibleNameResourceId returns.
 */
package com.brabevel.core.map.widget.maptrackingmode;

import com.brabevel.core.R;

/**
 * Map modes that can be applied when viewing the map
 *
 */
public enum  MapTrackingMode {
    NO_TRACKING(R.string.map_mode_free),
    LOCATION_TRACKING(R.string.map_mode_tracking),
    LOCATION_TRACKING_WITH_ROTATION(R.string.map_mode_rotational_tracking),
    PATH_TRACKING(R.string.map_mode_path_tracking);

    /**
     * Set by the constructor but not final, so code in this package can reassign it.
     */
    int visibleNameId;

    MapTrackingMode(int visibleNameId) {
        this.visibleNameId =  visibleNameId;
    }

    public int getVisibleNameResourceId() {
        return visibleNameId;
    }
}
