/*
 * Each marker is a child view whose own LayoutParams hold its scale-1 position and its anchor.
 * setScale and setRotationDegrees store the value and request a layout, and onLayout places every
 * child from its params. The layout's own size does not follow the scale: it takes the size it is
 * offered, and with clipping off, markers draw wherever they land. addMarker keeps any width and
 * height already set on the view.
 */
package com.jalralio.tileview.markers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Places marker views on the map. Each marker has a position in pixels of the map at scale 1 and
 * an anchor, a fraction of its own size added to that position (-0.5, -0.5 centres it). Markers
 * follow the map's scale; the layout turns with the map as one view (its children keep unturned
 * positions in it) and each marker turns back about its anchor, so the views stay upright.
 */
public class MarkerLayout extends ViewGroup {

    /**
     * Fields are public and mutable: moveMarker edits x and y in place.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public float x;
        public float y;
        public float anchorX;
        public float anchorY;

        public LayoutParams(int width, int height, float x, float y, float anchorX, float anchorY) {
            super(width, height);
            this.x = x;
            this.y = y;
            this.anchorX = anchorX;
            this.anchorY = anchorY;
        }
    }

    private float mScale = 1;
    private int mRotationDegrees;

    public MarkerLayout(Context context) {
        super(context);
        // Markers may lie outside this layout's box or stick out when turned, so children are
        // drawn without clipping.
        setClipChildren(false);
    }

    public void setScale(float scale) {
        mScale = scale;
        requestLayout();
    }

    public void setRotationDegrees(int rotationDegrees) {
        mRotationDegrees = rotationDegrees;
        // The whole layout turns as one view about the pivot that TileView sets. onLayout then
        // turns each marker back.
        setRotation(rotationDegrees);
        requestLayout();
    }

    public View addMarker(View view, float x, float y, float anchorX, float anchorY) {
        ViewGroup.LayoutParams given = view.getLayoutParams();
        // A view with no params wraps its content.
        int width = given == null ? LayoutParams.WRAP_CONTENT : given.width;
        int height = given == null ? LayoutParams.WRAP_CONTENT : given.height;
        addView(view, new LayoutParams(width, height, x, y, anchorX, anchorY));
        return view;
    }

    public void moveMarker(View view, float x, float y) {
        // A view without these params, one not placed by addMarker, is left alone.
        if (view.getLayoutParams() instanceof LayoutParams) {
            LayoutParams params = (LayoutParams) view.getLayoutParams();
            params.x = x;
            params.y = y;
            view.setLayoutParams(params);
            requestLayout();
        }
    }

    public void removeMarker(View view) {
        removeView(view);
    }

    /**
     * Markers take their own size whatever the size of the map.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                ViewGroup.LayoutParams params = child.getLayoutParams();
                // A fixed size is measured exactly. WRAP_CONTENT and MATCH_PARENT are both
                // negative and measure as unspecified, so MATCH_PARENT does not fill the layout.
                child.measure(markerSpec(params.width), markerSpec(params.height));
            }
        }
        // The layout takes the size its parent offers, whatever the markers measure.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    private static int markerSpec(int size) {
        return size >= 0
            ? MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || !(child.getLayoutParams() instanceof LayoutParams)) {
                continue;
            }
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            // The scale applies to the position only, and the marker keeps its measured size. For
            // example, x 100 at scale 2 is 200.
            int x = (int) (params.x * mScale);
            int y = (int) (params.y * mScale);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            // With width 40 and anchor -0.5 this adds -20, giving left 180.
            int left = x + (int) (width * params.anchorX);
            int top = y + (int) (height * params.anchorY);
            child.layout(left, top, left + width, top + height);
            // The pivot is the anchored point in the child's own coordinates: anchor -0.5 with
            // width 40 gives 20, the child's centre. Turning then leaves the anchored point in
            // place.
            child.setPivotX(-width * params.anchorX);
            child.setPivotY(-height * params.anchorY);
            // Cancels the layout's own turn, so the marker appears upright.
            child.setRotation(-mRotationDegrees);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        // ViewGroup.addView converts params that fail this check through generateLayoutParams.
        return params instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0, 0, 0);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        // Converted params keep the width and height but place the marker at 0, 0 with no anchor
        // offset.
        return new LayoutParams(params.width, params.height, 0, 0, 0, 0);
    }
}
