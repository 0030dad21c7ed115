/*
 * TileView gives it the base size, the scale and the visible rectangle, and DetailLevel objects
 * read these back to list their tiles. Levels stay sorted by scale, so the current level is the
 * first match in ascending order. The viewport is kept twice: once as given, and once padded and
 * turned back into the unrotated map.
 */
package com.jalralio.tileview.detail;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the detail levels of the map, the current scale and the visible part of the map, and picks
 * the detail level whose tiles are drawn at the current scale.
 */
public class DetailLevelManager {

    /**
     * Told each time the scale of the map changes.
     */
    public interface ScaleChangeListener {
        void onScaleChanged(float scale);
    }

    /**
     * Kept in ascending order of scale. A level added with the same scale as an existing one goes
     * before it, so getCurrentDetailLevel picks the newer one.
     */
    private final List<DetailLevel> mDetailLevels = new ArrayList<>();
    /**
     * Copy-on-write, so a listener may add or remove listeners while setScale is looping over
     * them.
     */
    private final List<ScaleChangeListener> mScaleChangeListeners = new CopyOnWriteArrayList<>();

    private final Rect mViewport = new Rect();
    private final Rect mComputedViewport = new Rect();
    private int mViewportPadding;

    /**
     * Size of the map at scale 1. Until setSize it is zero, which leaves every level with no
     * visible tiles.
     */
    private int mBaseWidth;
    private int mBaseHeight;
    /**
     * Starts at 1, so a first setScale(1) tells no listener.
     */
    private float mScale = 1;

    public void addScaleChangeListener(ScaleChangeListener listener) {
        mScaleChangeListeners.add(listener);
    }

    public void removeScaleChangeListener(ScaleChangeListener listener) {
        mScaleChangeListeners.remove(listener);
    }

    public void setSize(int width, int height) {
        mBaseWidth = width;
        mBaseHeight = height;
    }

    public int getBaseWidth() {
        return mBaseWidth;
    }

    public int getBaseHeight() {
        return mBaseHeight;
    }

    public float getScale() {
        return mScale;
    }

    /**
     * Listeners hear only real changes.
     */
    public void setScale(float scale) {
        // An exact float comparison: any other value, however close, counts as a change.
        if (scale == mScale) {
            return;
        }
        mScale = scale;
        for (ScaleChangeListener listener : mScaleChangeListeners) {
            listener.onScaleChanged(scale);
        }
    }

    public void addDetailLevel(float scale, Object data, int tileWidth, int tileHeight) {
        DetailLevel detailLevel = new DetailLevel(this, scale, data, tileWidth, tileHeight);
        int index = 0;
        // Adding 0.5 to [0.25, 1] stops at index 1, giving [0.25, 0.5, 1].
        while (index < mDetailLevels.size() && mDetailLevels.get(index).getScale() < scale) {
            index++;
        }
        mDetailLevels.add(index, detailLevel);
    }

    public void resetDetailLevels() {
        mDetailLevels.clear();
    }

    /**
     * The level with the smallest scale at or above the current one, so tiles are never
     * stretched; the largest level when the map is scaled beyond all of them. Null without levels.
     */
    public DetailLevel getCurrentDetailLevel() {
        for (DetailLevel detailLevel : mDetailLevels) {
            // With levels 0.25, 0.5 and 1, scale 0.3 picks 0.5, and scale 1.5 falls through to 1.
            if (detailLevel.getScale() >= mScale) {
                return detailLevel;
            }
        }
        return mDetailLevels.isEmpty() ? null : mDetailLevels.get(mDetailLevels.size() - 1);
    }

    public void setViewportPadding(int padding) {
        mViewportPadding = padding;
    }

    /**
     * The part of the map on screen, in pixels of the displayed (scaled and rotated) map.
     */
    public Rect getViewport() {
        return mViewport;
    }

    /**
     * The viewport with its padding, turned back into the unrotated map: the area that tiles must
     * cover.
     */
    Rect getComputedViewport() {
        return mComputedViewport;
    }

    /**
     * Takes the visible rectangle in displayed map pixels; the map turns by rotationDegrees about
     * its centre.
     */
    public void updateViewport(int left, int top, int right, int bottom, int rotationDegrees) {
        mViewport.set(left, top, right, bottom);
        // Each side grows by the padding: with padding 50, left 0 becomes -50. DetailLevel clamps
        // such values to the map.
        RectF padded = new RectF(left - mViewportPadding, top - mViewportPadding,
            right + mViewportPadding, bottom + mViewportPadding);
        if (rotationDegrees != 0) {
            Matrix matrix = new Matrix();
            // Turns the opposite way about the centre of the scaled map, the same pivot
            // CoordinateTranslater.rotateXY uses.
            matrix.setRotate(-rotationDegrees, mBaseWidth * mScale / 2, mBaseHeight * mScale / 2);
            // mapRect gives the bounding box of the turned rectangle. At 45 degrees the area
            // therefore grows to cover the corners.
            matrix.mapRect(padded);
        }
        // Rounded outward to whole pixels, so a partly visible pixel still counts.
        padded.roundOut(mComputedViewport);
    }
}
