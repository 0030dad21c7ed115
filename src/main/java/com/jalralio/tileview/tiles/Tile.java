/*
 * Identifies a tile by row, column and detail level, and carries the decode state that
 * TileCanvasView sets: the cancel flag, the bitmap and when the bitmap arrived. Tiles built by
 * separate getVisibleTiles calls compare equal when they name the same cell of the same level
 * object, so the view's set can tell kept tiles from new ones.
 */
package com.jalralio.tileview.tiles;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.jalralio.tileview.detail.DetailLevel;
import com.jalralio.tileview.geom.FloatMathHelper;

/**
 * One tile of a detail level: its row and column in that level's grid, the level's data for the
 * bitmap provider, and the bitmap once it is decoded.
 */
public class Tile {

    private final int mRow;
    private final int mColumn;
    private final DetailLevel mDetailLevel;

    /**
     * Set on the UI thread when the tile is dropped and read by decode threads, hence volatile.
     */
    volatile boolean mCancelled;
    Bitmap mBitmap;
    long mRenderTime;

    public Tile(int row, int column, DetailLevel detailLevel) {
        mRow = row;
        mColumn = column;
        mDetailLevel = detailLevel;
    }

    public int getRow() {
        return mRow;
    }

    public int getColumn() {
        return mColumn;
    }

    /**
     * The data given with the detail level this tile belongs to.
     */
    public Object getData() {
        return mDetailLevel.getData();
    }

    /**
     * Where the tile is drawn, in pixels of the map at the given scale.
     */
    Rect getScaledRect(float scale) {
        // The tile's pixels are in the level's own scale, so they are scaled by the ratio.
        // Example: a level at 0.5 with 256-wide tiles drawn at scale 0.25 gives ratio 0.5, so
        // column 2 spans 512 to 768 before scaling and about 256 to 384 after.
        float relativeScale = scale / mDetailLevel.getScale();
        int left = mColumn * mDetailLevel.getTileWidth();
        int top = mRow * mDetailLevel.getTileHeight();
        return new Rect(
            FloatMathHelper.scale(left, relativeScale),
            FloatMathHelper.scale(top, relativeScale),
            FloatMathHelper.scale(left + mDetailLevel.getTileWidth(), relativeScale),
            FloatMathHelper.scale(top + mDetailLevel.getTileHeight(), relativeScale));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Tile)) {
            return false;
        }
        Tile other = (Tile) o;
        // Levels compare by identity, so the same row and column on another level object is a
        // different tile.
        return other.mRow == mRow && other.mColumn == mColumn && other.mDetailLevel == mDetailLevel;
    }

    @Override
    public int hashCode() {
        // The level's identity hash matches the identity comparison in equals.
        return (mRow * 31 + mColumn) * 31 + System.identityHashCode(mDetailLevel);
    }
}
