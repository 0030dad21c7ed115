/*
 * Contract for loading tile images. Each tile is built from its row, its column and its
 * DetailLevel, whose data a provider can read.
 */
package com.jalralio.tileview.graphics;

import android.content.Context;
import android.graphics.Bitmap;

import com.jalralio.tileview.tiles.Tile;

/**
 * Supplies the image of one tile. Called on a background thread; null means the tile has no image.
 */
public interface BitmapProvider {
    Bitmap getBitmap(Tile tile, Context context);
}
