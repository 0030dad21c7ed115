/*
 * Keeps four child layers and two helpers in step with the zoom-pan container. Each size, scale,
 * rotation and scroll change goes to the tile layer, both path layers, the marker layer, the
 * DetailLevelManager and the CoordinateTranslater. Scrolling, layout and the end of a pan all lead
 * to updateViewport. It tells the manager what is on screen and, when allowed, hands the chosen
 * detail level to the tile layer. Map coordinates become displayed pixels by scaling, then turning
 * about the scaled map's centre, then adding the scroll offset. Until setSize gives the base size,
 * bounded positions translate to 0 and levels show no tiles.
 */
package com.jalralio.tileview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jalralio.tileview.detail.DetailLevelManager;
import com.jalralio.tileview.geom.CoordinateTranslater;
import com.jalralio.tileview.graphics.BitmapProvider;
import com.jalralio.tileview.graphics.BitmapRecycler;
import com.jalralio.tileview.markers.MarkerLayout;
import com.jalralio.tileview.paths.BasicPathView;
import com.jalralio.tileview.tiles.TileCanvasView;
import com.jalralio.tileview.widgets.ZoomPanLayout;

/**
 * A tiled map in a {@link ZoomPanLayout}: the tile layer, two path layers and the markers, all
 * following one scale and one rotation about the map's centre. Positions are in the map's own
 * coordinates set by {@link #defineBounds}.
 */
public class TileView extends ZoomPanLayout {

    /**
     * Width and height in pixels of the tiles of every level added through addDetailLevel.
     */
    private static final int DEFAULT_TILE_SIZE = 256;

    /**
     * Both helpers are handed out by getters, so callers see the same scale, viewport and bounds
     * that TileView uses.
     */
    private final DetailLevelManager mDetailLevelManager = new DetailLevelManager();
    private final CoordinateTranslater mCoordinateTranslater = new CoordinateTranslater();
    private final TileCanvasView mTileCanvasView;
    private final BasicPathView mBasicPathView;
    private final BasicPathView mCompositePathView;
    private final MarkerLayout mMarkerLayout;

    private boolean mRotational;
    private boolean mShouldRenderWhilePanning;

    public TileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTileCanvasView = new TileCanvasView(context);
        mBasicPathView = new BasicPathView(context);
        mCompositePathView = new BasicPathView(context);
        mMarkerLayout = new MarkerLayout(context);
        // The order of adding is the order of drawing: tiles at the bottom, then the basic paths,
        // the composite paths, and markers on top.
        addView(mTileCanvasView);
        addView(mBasicPathView);
        addView(mCompositePathView);
        addView(mMarkerLayout);
    }

    public DetailLevelManager getDetailLevelManager() {
        return mDetailLevelManager;
    }

    public CoordinateTranslater getCoordinateTranslater() {
        return mCoordinateTranslater;
    }

    public TileCanvasView getTileCanvasViewGroup() {
        return mTileCanvasView;
    }

    public BasicPathView getBasicPathView() {
        return mBasicPathView;
    }

    /**
     * A second path layer, drawn above the basic one.
     */
    public BasicPathView getCompositePathView() {
        return mCompositePathView;
    }

    public MarkerLayout getMarkerLayout() {
        return mMarkerLayout;
    }

    @Override
    public void setSize(int width, int height) {
        // The helpers and path layers learn the unscaled size first. super.setSize follows, and
        // the scale, scroll limits and viewport are then worked out again against the new size.
        mDetailLevelManager.setSize(width, height);
        mCoordinateTranslater.setSize(width, height);
        mBasicPathView.setSize(width, height);
        mCompositePathView.setSize(width, height);
        super.setSize(width, height);
        // Sends the current scale to every layer again after the size change. The manager ignores
        // it when the value is the same, so its listeners hear nothing.
        applyScale(getScale());
        // The scroll is clamped to the new limits before updateViewport reads it.
        constrainScrollToLimits();
        updateViewport();
    }

    /**
     * Maps the corners of the map image to these coordinates.
     */
    public void defineBounds(double left, double top, double right, double bottom) {
        // Until this is called, positions passed in are taken as pixels of the map at scale 1.
        mCoordinateTranslater.setBounds(left, top, right, bottom);
    }

    /**
     * Adds a level of tiles made for the given scale; the data goes to each of its tiles.
     */
    public void addDetailLevel(float scale, Object data) {
        // The manager keeps levels sorted by scale, so levels may be added in any order.
        mDetailLevelManager.addDetailLevel(scale, data, DEFAULT_TILE_SIZE, DEFAULT_TILE_SIZE);
    }

    public void setBitmapProvider(BitmapProvider bitmapProvider) {
        mTileCanvasView.setBitmapProvider(bitmapProvider);
    }

    public void setBitmapRecycler(BitmapRecycler bitmapRecycler) {
        mTileCanvasView.setBitmapRecycler(bitmapRecycler);
    }

    public void setTransitionsEnabled(boolean enabled) {
        mTileCanvasView.setTransitionsEnabled(enabled);
    }

    /**
     * When false, tiles are fetched only once the user stops panning.
     */
    public void setShouldRenderWhilePanning(boolean shouldRender) {
        mShouldRenderWhilePanning = shouldRender;
    }

    /**
     * Extra pixels around the view for which tiles are fetched ahead.
     */
    public void setViewportPadding(int padding) {
        // The padding is only stored here and takes effect on the next updateViewport.
        mDetailLevelManager.setViewportPadding(padding);
    }

    public boolean isRotational() {
        return mRotational;
    }

    public void setRotational(boolean rotational) {
        mRotational = rotational;
    }

    /**
     * Turns the map to the given degrees (clockwise) about its centre; markers stay upright.
     * Whether the map may turn ({@link #isRotational}) is left to the caller.
     */
    public void rotate(int rotationDegrees) {
        // The rotation field is inherited. updateViewport and the coordinate helpers read it, so
        // it is set before anything is worked out again.
        mRotationDegrees = rotationDegrees;
        // The tile layer turns as a plain View rotation about the pivot set in onLayout. The path
        // layers and the marker layer are handed the degrees.
        mTileCanvasView.setRotation(rotationDegrees);
        mBasicPathView.setRotationDegrees(rotationDegrees);
        mCompositePathView.setRotationDegrees(rotationDegrees);
        mMarkerLayout.setRotationDegrees(rotationDegrees);
        // Clamping the scroll and updating the viewport with the new angle makes the manager's
        // tile area turn with the map.
        constrainScrollToLimits();
        updateViewport();
    }

    @Override
    protected void onScaleUpdated(float scale) {
        // The detail level is chosen only on the next updateViewport, not here.
        applyScale(scale);
    }

    /**
     * The manager's setScale also tells its ScaleChangeListeners, but only when the value differs.
     */
    private void applyScale(float scale) {
        mTileCanvasView.setScale(scale);
        mBasicPathView.setScale(scale);
        mCompositePathView.setScale(scale);
        mMarkerLayout.setScale(scale);
        mDetailLevelManager.setScale(scale);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The tiles and the markers turn as one view each, about the centre of the scaled map.
        mTileCanvasView.setPivotX(getScaledWidth() / 2f);
        mTileCanvasView.setPivotY(getScaledHeight() / 2f);
        mMarkerLayout.setPivotX(getScaledWidth() / 2f);
        mMarkerLayout.setPivotY(getScaledHeight() / 2f);
        // A new layout may change what is visible, so the tile area is worked out again.
        updateViewport();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The manager's viewport follows every scroll step. Whether the tiles follow as well
        // depends on the panning setting.
        updateViewport();
    }

    @Override
    protected void onPanEnd() {
        // Gives the tiles one more update when panning ends.
        updateViewport();
    }

    private void updateViewport() {
        // Scroll minus offset is the top left corner in displayed map pixels. For example, scrollX
        // 500 and offsetX 100 give left 400, and a view 1080 wide then gives right 1480.
        int left = getScrollX() - getOffsetX();
        int top = getScrollY() - getOffsetY();
        mDetailLevelManager.updateViewport(left, top, left + getWidth(), top + getHeight(), mRotationDegrees);
        // The manager is always updated. When rendering while panning is off, the tile set is left
        // alone during a drag.
        if (mShouldRenderWhilePanning || !isDragging()) {
            // With no detail levels this passes null to the tile layer.
            mTileCanvasView.updateTileSet(mDetailLevelManager.getCurrentDetailLevel());
        }
    }

    public void pause() {
        mTileCanvasView.pauseRendering();
    }

    public void resume() {
        mTileCanvasView.resumeRendering();
    }

    /**
     * Drops the tiles and stops tile decoding; the view is not used again afterwards.
     */
    public void destroy() {
        // The animation stops first, so a running slide does not go on scaling and scrolling
        // layers that are being torn down.
        stopAnimation();
        mTileCanvasView.destroy();
        // Only the markers are removed. The path layers and both helpers keep their state.
        mMarkerLayout.removeAllViews();
    }

    /**
     * Map coordinates to the pixel of the displayed (scaled and turned) content.
     */
    private int[] getDisplayedPosition(double x, double y, float scale) {
        // Without bounds, at scale 2, map point (100, 50) becomes (200, 100). Each axis is rounded
        // to the nearest pixel.
        int scaledX = mCoordinateTranslater.translateAndScaleX(x, scale);
        int scaledY = mCoordinateTranslater.translateAndScaleY(y, scale);
        // Then turned about the scaled map's centre. For a 1000 by 800 map at scale 1 and 90
        // degrees, (500, 0) becomes (900, 400).
        double[] rotated = mCoordinateTranslater.rotateXY(scaledX, scaledY, scale, mRotationDegrees);
        // The cast truncates, so a sine or cosine result such as 399.9999 lands on 399.
        return new int[]{(int) rotated[0], (int) rotated[1]};
    }

    /**
     * Scrolls so that the given position is the top left corner of the view.
     */
    public void scrollTo(double x, double y) {
        int[] position = getDisplayedPosition(x, y, getScale());
        // Adding the offset turns a displayed map pixel back into a scroll value, the reverse of
        // updateViewport.
        scrollTo(position[0] + getOffsetX(), position[1] + getOffsetY());
    }

    public void scrollToAndCenter(double x, double y) {
        centerOn(x, y);
    }

    public void scrollToAndNearCenter(double x, double y) {
        int[] position = getDisplayedPosition(x, y, getScale());
        scrollToAndNearCenter(position[0], position[1]);
    }

    private void centerOn(double x, double y) {
        int[] position = getDisplayedPosition(x, y, getScale());
        // With int arguments Java picks the inherited (int, int) overload over TileView's double
        // one.
        scrollToAndCenter(position[0], position[1]);
    }

    /**
     * Animates the scroll so that the position ends in the middle of the view.
     */
    public void slideToAndCenter(double x, double y) {
        slideToAndCenterWithScale(x, y, getScale());
    }

    /**
     * Animates the scale and the scroll together so that the position ends in the middle of the
     * view at the given scale.
     */
    public void slideToAndCenterWithScale(final double x, final double y, float scale) {
        // Start and end are taken once, so each frame works between fixed points while setScale
        // and centerOn change the live values.
        final float startScale = getScale();
        final float endScale = scale;
        // The current centre of the view is turned back into map coordinates, so the slide starts
        // from what is on screen.
        final double startX = mCoordinateTranslater.translateAndScaleAbsoluteToRelativeX(getCenterContentX(), startScale);
        final double startY = mCoordinateTranslater.translateAndScaleAbsoluteToRelativeY(getCenterContentY(), startScale);
        // Scale and position change linearly together. From scale 1 at x 0 to scale 2 at x 100,
        // fraction 0.5 gives scale 1.5 centred on x 50.
        animate(fraction -> {
            // The scale is set before centring, because centerOn converts positions at the current
            // scale.
            setScale(startScale + (endScale - startScale) * fraction);
            centerOn(startX + (x - startX) * fraction, startY + (y - startY) * fraction);
        });
    }

    /**
     * The unturned content pixel shown in the middle of the view.
     */
    private int getCenterContentX() {
        return (int) unrotatedCenter()[0];
    }

    private int getCenterContentY() {
        return (int) unrotatedCenter()[1];
    }

    private double[] unrotatedCenter() {
        // The view's centre in displayed map pixels, found from the scroll, half the view size and
        // the offset.
        int x = getScrollX() + getHalfWidth() - getOffsetX();
        int y = getScrollY() + getHalfHeight() - getOffsetY();
        // Turning by the opposite angle undoes the map's turn. At 90 degrees on a 1000 by 800 map
        // at scale 1, (900, 400) goes back to (500, 0).
        return mCoordinateTranslater.rotateXY(x, y, getScale(), -mRotationDegrees);
    }

    /**
     * Adds a marker view at the position; the anchors are fractions of the view's size added to
     * it. Returns the view.
     */
    public View addMarker(View view, float x, float y, float anchorX, float anchorY, boolean shouldLayout) {
        // Markers keep scale-1 pixels, so MarkerLayout can apply any later scale at layout time
        // without going back to map coordinates.
        mMarkerLayout.addMarker(view, mCoordinateTranslater.translateX(x), mCoordinateTranslater.translateY(y), anchorX, anchorY);
        if (shouldLayout) {
            mMarkerLayout.requestLayout();
        }
        return view;
    }

    public void moveMarker(View view, float x, float y) {
        // Uses the same conversion as addMarker. A view that addMarker did not place is left where
        // it is.
        mMarkerLayout.moveMarker(view, mCoordinateTranslater.translateX(x), mCoordinateTranslater.translateY(y));
    }
}
