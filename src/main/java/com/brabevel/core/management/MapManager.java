/*
 * Declares the contract for map content of a facility and level. It covers whether tiles or a
 * raster image exist, the full image and a thumbnail as Bitmaps, and zoom levels and dimensions as
 * integer lists. Extending BitmapProvider lets a tile view pull individual tile bitmaps from the
 * same object. Listeners hear of each map change together with a final flag.
 */
package com.brabevel.core.management;

import android.graphics.Bitmap;

import com.brabevel.core.dataaccess.models.DataType;
import com.brabevel.core.management.interfaces.Advertiser;
import com.brabevel.core.management.models.Facility;
import com.brabevel.core.management.models.Level;
import com.brabevel.core.management.models.Venue;
import com.jalralio.tileview.graphics.BitmapProvider;

import java.util.List;

public interface MapManager extends Advertiser<MapManager.Listener>, BitmapProvider {
    boolean hasContentForVenue(Venue venue, boolean includeOptional);

    boolean hasTiles(int facilityId, int levelId);

    boolean hasRasterImage(int facilityId, int levelId);

    Bitmap getMapImage(int facilityId, int levelId);

    Bitmap getMapImageThumbnail(int facilityId, int levelId);

    List<Integer> getZoomLevels(int facilityId, int levelId);

    /**
     * Returns a two-element list, in the order the native array provides.
     */
    List<Integer> getMapWidthHeight(int facilityId, int levelId);

    interface Listener extends PTRListener {
        void onMapManagerChangedMap(Venue venue, Facility facility, Level level, DataType dataType, boolean isFinal);
    }
}
