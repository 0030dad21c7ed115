package com.brabevel.core.map.ui;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brabevel.core.R;
import com.jalralio.tileview.markers.MarkerLayout;

/**
 * Single-icon map marker for a portal. Its anchoring matches PoiView.
 */
public class PortalHighlightView extends RelativeLayout {
    private ImageView iconView;
    private PointF anchorPoints = new PointF(-.5f, -.5f);

    public PortalHighlightView(final Context context) {
        this(context, null);
    }

    public PortalHighlightView(final Context context,
                   final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PortalHighlightView(final Context context,
                   final AttributeSet attrs,
                   final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // ICON
        setIconView(R.drawable.icon_generic, context, imageLayoutParams, View.VISIBLE);
        addView(iconView);
    }

    public void setAnchorPoints(final float x,
                                final float y) {
        anchorPoints.set(x, y);
    }

    public float getAnchorPointX() {
        return anchorPoints.x;
    }

    public float getAnchorPointY() {
        return anchorPoints.y;
    }

    /*
     * Measures the size of the PortalHighlightView. Needed to set the anchor point for placing it on the map
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec,
                             final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Assumes the parent is a MarkerLayout. Any other parent throws ClassCastException here.
        final MarkerLayout.LayoutParams layoutParams = (MarkerLayout.LayoutParams) getLayoutParams();
        final int iconHeight = iconView.getMeasuredHeight();
        final int selectedHeight = getMeasuredHeight();
        layoutParams.anchorX = -.5f;
        // Anchors the bottom of the icon onto the map point. Here the icon fills the view, so this
        // normally gives -1.
        layoutParams.anchorY = -(float) iconHeight / (float) selectedHeight;
    }

    /**
     * Builds a new icon but does not add it to the layout. Only the constructor adds it.
     */
    public void setIconView(final int resId,
                             final Context context,
                             final RelativeLayout.LayoutParams imageLayoutParams,
                             final int iconViewInitialState) {

        // Create a view container for icon using Android layout system
        this.iconView = new ImageView(context);

        // The imageview, used to hide it if icon should not be shown
        iconView.setVisibility(iconViewInitialState);

        // Set ID used for laying out
        iconView.setId(View.generateViewId());

        iconView.setLayoutParams(imageLayoutParams);
        iconView.setImageResource(resId);
    }

    public void setIconViewImage(final int resourceId) {
        // A zero resource id is ignored, so the current image stays.
        if (resourceId != 0) {
            iconView.setImageResource(resourceId);
        }
    }

    /**
     * Set width and height for icon view.
     *
     * @param widthDp  width of the icon
     * @param heightDp height of the icon
     */
    public void setIconDimensions(final int widthDp,
                                  final int heightDp) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
        // These values are used directly as pixels, not converted from dp.
        params.width = widthDp;
        params.height = heightDp;
        iconView.setLayoutParams(params);
    }

    /**
     * Gets the pivot of the icon view, calculated as center-bottom of the view
     *
     * @return pivot point in absolute pixels
     */
    public Point getPivotPoint() {
        // anchor point is center-bottom of icon
        int pivotPointAbsolutePosX = getLeft() + getWidth() / 2;
        // Center-bottom of the icon in the parent's coordinates.
        int pivotPointAbsolutePosY = getTop() + iconView.getHeight();
        return new Point(pivotPointAbsolutePosX, pivotPointAbsolutePosY);
    }

    /**
     * Returns the hit rect for icon in absolute coordinates.
     *
     * @return Rect from iconView that represents area that counts as hit.
     */
    public Rect getIconHitRect() {
        Rect hitRect = new Rect();
        iconView.getHitRect(hitRect);
        // Moves the icon's rect from local coordinates into the parent's.
        hitRect.offset(getLeft(), getTop());
        return hitRect;
    }
}
