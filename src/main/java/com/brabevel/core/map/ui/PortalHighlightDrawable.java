/*
 * Map drawable for a portal node. It adds the node type to the position, zoom range, active and
 * selectable flags and floor kept by SimpleDrawable. The node type picks the highlight image
 * resource.
 */
package com.brabevel.core.map.ui;

import com.brabevel.core.R;
import com.brabevel.core.dataaccess.models.poi.ZoomLevel;
import com.brabevel.core.pathfinding.model.NodeType;

public class PortalHighlightDrawable extends SimpleDrawable{
    private final NodeType nodeType;

    public PortalHighlightDrawable(float x, float y, ZoomLevel minZoomLevel, ZoomLevel maxZoomLevel, boolean isActive, boolean selectable, String floor, NodeType nodeType) {
        super(x, y, minZoomLevel, maxZoomLevel, isActive, selectable, floor);
        this.nodeType = nodeType;
    }

    public NodeType getNodeType() {
        return nodeType;
    }

    public int getImageResourceIdForPortalDrawable() {
        // Stair and step types map to one image and lift types to another; for example Escalator
        // gives highlighted_escalator. Any other type, including a null nodeType, falls through to
        // icon_generic.
        if (nodeType == NodeType.AngularStairs || nodeType == NodeType.RotationalStairs || nodeType == NodeType.ServiceStairs || nodeType == NodeType.Steps) {
            return R.drawable.highlighted_stairs;
        } else if (nodeType == NodeType.Lift || nodeType == NodeType.ServiceLift || nodeType == NodeType.SkewedLift) {
            return R.drawable.highlighted_lift;
        } else if (nodeType == NodeType.Escalator) {
            return R.drawable.highlighted_escalator;
        } else if (nodeType == NodeType.Ramp) {
            return R.drawable.ramp;
        }
        return R.drawable.icon_generic;
    }
}
