/*
 * Each level holds its scale, its tile size and the data given to its tiles. When asked for
 * visible tiles, it reads the current scale, viewport and base size from the manager that made it.
 * getVisibleTiles builds a new set of new Tile objects on every call.
 */
package com.jalralio.tileview.detail;

import android.graphics.Rect;

import com.jalralio.tileview.tiles.Tile;

import java.util.HashSet;
import java.util.Set;

/**
 * One set of tiles made for one scale of the map: at that scale the map image is cut into a grid
 * of tiles of the given size.
 */
public class DetailLevel {

    private final DetailLevelManager mDetailLevelManager;
    private final float mScale;
    private final Object mData;
    private final int mTileWidth;
    private final int mTileHeight;

    /**
     * Package-private: levels are made by DetailLevelManager.addDetailLevel, which passes itself
     * in.
     */
    DetailLevel(DetailLevelManager detailLevelManager, float scale, Object data, int tileWidth, int tileHeight) {
        mDetailLevelManager = detailLevelManager;
        mScale = scale;
        mData = data;
        mTileWidth = tileWidth;
        mTileHeight = tileHeight;
    }

    public float getScale() {
        return mScale;
    }

    public Object getData() {
        return mData;
    }

    public int getTileWidth() {
        return mTileWidth;
    }

    public int getTileHeight() {
        return mTileHeight;
    }

    /**
     * The tiles of this level that cover the manager's last computed viewport, within the map.
     */
    public Set<Tile> getVisibleTiles() {
        Set<Tile> tiles = new HashSet<>();
        Rect viewport = mDetailLevelManager.getComputedViewport();
        float scale = mDetailLevelManager.getScale();
        // Before the first updateViewport the viewport is the empty Rect it started as, so no
        // tiles come back. A zero scale also gives none.
        if (viewport.isEmpty() || scale <= 0) {
            return tiles;
        }
        // Viewport pixels at the current scale -> pixels of this level's image.
        float relativeScale = mScale / scale;
        // Size of the whole map at this level, rounded up so that a final partial pixel is
        // covered.
        int levelWidth = (int) Math.ceil(mDetailLevelManager.getBaseWidth() * mScale);
        int levelHeight = (int) Math.ceil(mDetailLevelManager.getBaseHeight() * mScale);
        // Left and top are clamped at 0, because padding or turning can push the viewport past the
        // map. For example, with level scale 1, current scale 0.5 and viewport x 100 to 600,
        // relativeScale is 2, giving 200 to 1200. With 256-pixel tiles that is columns 0 to 4.
        int left = Math.max(0, (int) (viewport.left * relativeScale));
        int top = Math.max(0, (int) (viewport.top * relativeScale));
        int right = Math.min(levelWidth, (int) Math.ceil(viewport.right * relativeScale));
        int bottom = Math.min(levelHeight, (int) Math.ceil(viewport.bottom * relativeScale));
        // Starts at the row that contains top and stops once a row would begin at or past bottom,
        // so partly visible edge tiles are included.
        for (int row = top / mTileHeight; row * mTileHeight < bottom; row++) {
            for (int column = left / mTileWidth; column * mTileWidth < right; column++) {
                tiles.add(new Tile(row, column, this));
            }
        }
        return tiles;
    }
}
