/*
 * Keeps the tiles for the current detail level in step with that level's visible tiles, and paints
 * their bitmaps. updateTileSet compares the two sets: tiles that left are cancelled and their
 * bitmaps recycled, and new ones are queued on a two-thread pool whose results come back through
 * post. The tile set and the current and pending levels are handled by updateTileSet, clear and
 * onDraw, while decode threads see only the tile, its cancel flag and the provider. onDraw fades
 * each bitmap in from its arrival time and keeps redrawing until every fade is done.
 */
package com.jalralio.tileview.tiles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

import com.jalralio.tileview.detail.DetailLevel;
import com.jalralio.tileview.graphics.BitmapProvider;
import com.jalralio.tileview.graphics.BitmapRecycler;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Draws the tiles of one detail level over the map's background. Bitmaps come from the
 * {@link BitmapProvider} on a background thread; tiles that leave the viewport are dropped and
 * their bitmaps handed to the {@link BitmapRecycler}.
 */
public class TileCanvasView extends View {

    private static final int FADE_IN_MILLIS = 200;

    private final Set<Tile> mTiles = new HashSet<>();
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Once destroy shuts this pool down, updateTileSet only records the level as pending.
     */
    private ExecutorService mExecutor = Executors.newFixedThreadPool(2);

    private BitmapProvider mBitmapProvider;
    private BitmapRecycler mBitmapRecycler;
    private DetailLevel mDetailLevel;
    /**
     * The last level asked for while paused or after shutdown. A newer request replaces an older
     * one.
     */
    private DetailLevel mPendingDetailLevel;
    private float mScale = 1;
    private boolean mTransitionsEnabled = true;
    private boolean mRenderPaused;

    public TileCanvasView(Context context) {
        super(context);
    }

    public void setBitmapProvider(BitmapProvider bitmapProvider) {
        mBitmapProvider = bitmapProvider;
    }

    public void setBitmapRecycler(BitmapRecycler bitmapRecycler) {
        mBitmapRecycler = bitmapRecycler;
    }

    /**
     * When enabled, new tiles fade in instead of appearing at once.
     */
    public void setTransitionsEnabled(boolean enabled) {
        mTransitionsEnabled = enabled;
    }

    public void setScale(float scale) {
        mScale = scale;
        invalidate();
    }

    /**
     * While paused, tile set updates wait and the last one runs on {@link #resumeRendering}.
     */
    public void pauseRendering() {
        mRenderPaused = true;
    }

    public void resumeRendering() {
        mRenderPaused = false;
        // Resuming does nothing when no update came in during the pause.
        if (mPendingDetailLevel != null) {
            updateTileSet(mPendingDetailLevel);
        }
    }

    /**
     * Shows the tiles of the level that cover its manager's viewport: new ones are decoded, the
     * ones no longer needed are dropped.
     */
    public void updateTileSet(DetailLevel detailLevel) {
        if (detailLevel == null) {
            return;
        }
        if (mRenderPaused || mExecutor.isShutdown()) {
            mPendingDetailLevel = detailLevel;
            return;
        }
        mPendingDetailLevel = null;
        // A new level object discards every tile of the old one, since tiles of different levels
        // never compare equal.
        if (detailLevel != mDetailLevel) {
            clearTiles();
            mDetailLevel = detailLevel;
        }
        Set<Tile> visible = detailLevel.getVisibleTiles();
        // Tiles are removed through the iterator so the set can change while it is walked.
        for (Iterator<Tile> iterator = mTiles.iterator(); iterator.hasNext(); ) {
            Tile tile = iterator.next();
            if (!visible.contains(tile)) {
                iterator.remove();
                dropTile(tile);
            }
        }
        for (Tile tile : visible) {
            // add returns false for a tile already shown, so only new tiles are decoded and kept
            // ones retain their bitmap.
            if (mTiles.add(tile)) {
                decode(tile);
            }
        }
        invalidate();
    }

    private void decode(final Tile tile) {
        // Read into a local so the task uses the provider set when it was queued. With no
        // provider, the tile stays in the set without a bitmap.
        final BitmapProvider bitmapProvider = mBitmapProvider;
        if (bitmapProvider == null) {
            return;
        }
        final Context context = getContext();
        mExecutor.execute(() -> {
            // Skips the work for a tile dropped while it waited in the queue.
            if (tile.mCancelled) {
                return;
            }
            final Bitmap bitmap = bitmapProvider.getBitmap(tile, context);
            if (bitmap == null) {
                return;
            }
            // The bitmap is attached on the UI thread, where onDraw reads it.
            post(() -> {
                // The tile may have been dropped during decoding. Its bitmap then goes straight to
                // the recycler and is never shown.
                if (tile.mCancelled) {
                    recycle(bitmap);
                    return;
                }
                tile.mBitmap = bitmap;
                // Starts the fade-in clock used by onDraw.
                tile.mRenderTime = SystemClock.uptimeMillis();
                invalidate();
            });
        });
    }

    private void dropTile(Tile tile) {
        // Marks the tile so that queued or running decodes discard their result.
        tile.mCancelled = true;
        if (tile.mBitmap != null) {
            recycle(tile.mBitmap);
            tile.mBitmap = null;
        }
    }

    private void recycle(Bitmap bitmap) {
        // Without a recycler, bitmaps are simply released.
        if (mBitmapRecycler != null) {
            mBitmapRecycler.recycleBitmap(bitmap);
        }
    }

    private void clearTiles() {
        for (Tile tile : mTiles) {
            dropTile(tile);
        }
        mTiles.clear();
    }

    /**
     * Drops every tile; the next {@link #updateTileSet} starts afresh.
     */
    public void clear() {
        clearTiles();
        mDetailLevel = null;
        mPendingDetailLevel = null;
        invalidate();
    }

    /**
     * Drops every tile and stops the decoding threads for good.
     */
    public void destroy() {
        clear();
        // shutdownNow interrupts running decodes. From then on, updateTileSet only stores the
        // level as pending.
        mExecutor.shutdownNow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean fading = false;
        long now = SystemClock.uptimeMillis();
        for (Tile tile : mTiles) {
            Bitmap bitmap = tile.mBitmap;
            // Tiles still decoding, or whose bitmap was recycled elsewhere, are skipped.
            if (bitmap == null || bitmap.isRecycled()) {
                continue;
            }
            int alpha = 255;
            if (mTransitionsEnabled) {
                long elapsed = now - tile.mRenderTime;
                if (elapsed < FADE_IN_MILLIS) {
                    // Example: 100 ms after arrival the alpha is 255 * 100 / 200 = 127, and from
                    // 200 ms on it is the full 255.
                    alpha = (int) (255 * elapsed / FADE_IN_MILLIS);
                    fading = true;
                }
            }
            mPaint.setAlpha(alpha);
            // A null source rectangle draws the whole bitmap, stretched into the tile's rectangle
            // at the current scale.
            canvas.drawBitmap(bitmap, null, tile.getScaledRect(mScale), mPaint);
        }
        if (fading) {
            // Asks for another frame only while some tile is still fading.
            postInvalidateOnAnimation();
        }
    }
}
