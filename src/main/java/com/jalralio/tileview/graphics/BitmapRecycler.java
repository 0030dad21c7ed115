/*
 * Lets the owner of tile bitmaps act once the tile layer stops drawing one.
 */
package com.jalralio.tileview.graphics;

import android.graphics.Bitmap;

/**
 * Told when a tile's bitmap is no longer drawn.
 */
public interface BitmapRecycler {
    void recycleBitmap(Bitmap bitmap);
}
