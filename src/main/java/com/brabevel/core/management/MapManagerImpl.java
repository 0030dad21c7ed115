/*
 * Serves map bitmaps and metadata from a native map manager reached through nativePtr, once the
 * multiplatform library is loaded. Image methods fetch encoded bytes from native code and decode
 * them with BitmapFactory. The thumbnail falls back to the full image when the thumbnail does not
 * decode. Array results are copied into unmodifiable lists. getBitmap reads facility, level and
 * zoom from the tile's data list and rejects negative coordinates before fetching a tile.
 */
package com.brabevel.core.management;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brabevel.NativeListenerAdvertiser;
import com.brabevel.core.management.models.Venue;
import com.brabevel.core.nativecore.wrappers.Plog;
import com.brabevel.core.util.CppSharedPtr;
import com.jalralio.tileview.tiles.Tile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class MapManagerImpl extends NativeListenerAdvertiser<MapManager.Listener> implements MapManager {
    private static final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    static {
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        // This loads the library during class initialisation, so the native declarations below can
        // bind.
        System.loadLibrary("multiplatform");
    }

    @Override
    public CppSharedPtr addNativeListener(CppSharedPtr nativePtr, PTRListener listener) {
        return addListener0(nativePtr, (MapManager.Listener) listener);
    }

    MapManagerImpl(CppSharedPtr nativePtr) { super(nativePtr); }

    @Override
    public boolean hasContentForVenue(Venue venue, boolean includeOptionalContent) {
        // Unlike DataManagerImpl, a null venue here logs a warning and returns false instead of
        // throwing.
        if (venue == null) {
            Plog.w("Cannot check for map content - specified venue is null. ");
            return false;
        }
        return hasContentForVenue0(nativePtr, venue.getInternalIdentifier(), includeOptionalContent);
    }

    @Override
    public boolean hasTiles(int facilityId, int levelId) {
        return hasTiles0(nativePtr, facilityId, levelId);
    }

    @Override
    public boolean hasRasterImage(int facilityId, int levelId) {
        return hasRasterImage0(nativePtr, facilityId, levelId);
    }

    @Override
    public Bitmap getMapImage(int facilityId, int levelId) {
        // getMapImage0 is declared with level before facility, so the arguments are swapped to
        // match; the other natives take facility first.
        byte[] imageData = getMapImage0(nativePtr, levelId, facilityId);
        // A null array throws NullPointerException at imageData.length. Bytes that BitmapFactory
        // cannot decode produce null instead.
        return BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
    }

    @Override
    public Bitmap getMapImageThumbnail(int facilityId, int levelId) {
        byte[] imageData = getMapTileThumbnail0(nativePtr, facilityId, levelId);
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);

        // If the thumbnail bytes are empty or cannot be decoded, bitmap is null, and the full map
        // image is fetched and decoded instead. This result can itself still be null.
        if (bitmap == null) {
            imageData = getMapImage0(nativePtr, levelId, facilityId);
            bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        }

        return bitmap;
    }

    @Override
    public List<Integer> getZoomLevels(int facilityId, int levelId) {
        // A native array of {1, 2, 3} becomes an unmodifiable list [1, 2, 3]. An empty array gives
        // an empty list, and adding to either throws UnsupportedOperationException.
        int[] zoomLevels = getZoomList0(nativePtr, facilityId, levelId);
        List<Integer> zoomLevelList = new ArrayList<>();
        for(int zoomLevel : zoomLevels) {
            zoomLevelList.add(zoomLevel);
        }
        zoomLevelList = Collections.unmodifiableList(zoomLevelList);
        return zoomLevelList;
    }

    @Override
    public Bitmap getBitmap(Tile tile, Context context) {
        // Tile data must be a list of facility id, level id and zoom level, in that order. Any
        // other shape fails on the casts or on get.
        List<Integer> list = (List) tile.getData();
        int facilityId = (int) list.get(0);
        int levelId = (int) list.get(1);
        int zoomLevel = (int) list.get(2);

        int row = tile.getRow();
        int col = tile.getColumn();
        // Any negative zoom, row or column returns null without calling native code. For example,
        // row -1 at zoom 2 gives no bitmap.
        if (zoomLevel < 0 || row < 0 || col < 0) {
            return null;
        }
        // The row goes into the native parameter named x and the column into y.
        byte[] imageData = getMapTileImageForLevel0(nativePtr, facilityId, levelId, row, col, zoomLevel);
        return BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
    }

    @Override
    public List<Integer> getMapWidthHeight(int facilityId, int levelId) {
        // This reads indexes 0 and 1, so a native array shorter than two throws
        // ArrayIndexOutOfBoundsException.
        int[] widthHeight = getMapWidthHeight0(nativePtr, facilityId, levelId);
        List<Integer> widthHeightList = new ArrayList<>();
        widthHeightList.add(widthHeight[0]);
        widthHeightList.add(widthHeight[1]);
        widthHeightList = Collections.unmodifiableList(widthHeightList);
        return widthHeightList;
    }

    private native byte[] getMapImage0(CppSharedPtr nativePtr, int level, int facility);
    private native byte[] getMapTileImageForLevel0(CppSharedPtr nativePtr, int facility, int level, int x, int y, int zoom);
    private native byte[] getMapTileThumbnail0(CppSharedPtr nativePtr, int facility, int level);
    private native boolean hasTiles0(CppSharedPtr nativePtr, int facility, int level);
    private native boolean hasRasterImage0(CppSharedPtr nativePtr, int facility, int level);
    private native boolean hasContentForVenue0(CppSharedPtr nativePtr, int venueId, boolean optional);
    private native int[] getZoomList0(CppSharedPtr nativePtr, int facility, int level);
    private native int[] getMapWidthHeight0(CppSharedPtr nativePtr, int facility, int level);

    protected native CppSharedPtr addListener0(CppSharedPtr nativePtr, Listener listener);
    @Override
    public native void removeListener0(CppSharedPtr nativePtr, CppSharedPtr listenerPtr);
}
