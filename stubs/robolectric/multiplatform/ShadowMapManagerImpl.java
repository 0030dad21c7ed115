/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): the map manager. It holds its
 * listeners and answers from the maps of the loaded levels (found by facility internal identifier
 * and level index): a level's map is its one image of width x height pixels. Its zoom levels are
 * the plainest list for the tile size the Java side uses (TileView's 256 pixels): 1000 (the image
 * as it is) halved until the whole map fits one tile. A tile is the part of the level image it
 * covers at its zoom (zoom / 1000 is the scale), x and y being its row and column as the Java
 * side passes them; the part of a tile beyond the map is transparent. Tiles are PNG bytes; a
 * level's thumbnail is the one tile of its lowest zoom level. A level has a raster image when its
 * map image was handed over.
 */
package multiplatform;

import com.brabevel.core.util.CppSharedPtr;
import multiplatform.NativeCores.ContentCore;
import multiplatform.NativeCores.LevelData;
import multiplatform.NativeCores.ListenerCore;
import multiplatform.NativeCores.VenueData;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.brabevel.core.management.MapManagerImpl", isInAndroidSdk = false)
public class ShadowMapManagerImpl {
    private static final int TILE_SIZE = 256;

    private static ContentCore content(CppSharedPtr nativePtr) {
        return NativeHeap.<ListenerCore>get(nativePtr).content;
    }

    /** The level of that index in the facility of that internal identifier, if it has a map. */
    private static LevelData map(CppSharedPtr nativePtr, int facilityId, int levelIndex) {
        return content(nativePtr).facilities()
                .filter(facility -> facility.id == facilityId).flatMap(facility -> facility.levels.stream())
                .filter(level -> level.index == levelIndex && level.mapImage != null).findFirst().orElse(null);
    }

    @Implementation
    protected boolean hasContentForVenue0(CppSharedPtr nativePtr, int venueId, boolean optional) {
        VenueData venue = content(nativePtr).venue(venueId);
        return venue != null && venue.facilities.stream().flatMap(facility -> facility.levels.stream())
                .anyMatch(level -> level.mapImage != null);
    }

    @Implementation
    protected boolean hasTiles0(CppSharedPtr nativePtr, int facility, int level) {
        return map(nativePtr, facility, level) != null;
    }

    @Implementation
    protected byte[] getMapImage0(CppSharedPtr nativePtr, int level, int facility) {
        LevelData map = map(nativePtr, facility, level);
        return map == null ? new byte[0] : map.mapImage;
    }

    @Implementation
    protected int[] getMapWidthHeight0(CppSharedPtr nativePtr, int facility, int level) {
        LevelData map = map(nativePtr, facility, level);
        return map == null ? new int[2] : new int[] {map.width, map.height};
    }

    @Implementation
    protected boolean hasRasterImage0(CppSharedPtr nativePtr, int facility, int level) {
        return map(nativePtr, facility, level) != null;
    }

    @Implementation
    protected int[] getZoomList0(CppSharedPtr nativePtr, int facility, int level) {
        return zooms(map(nativePtr, facility, level));
    }

    private static int[] zooms(LevelData map) {
        List<Integer> zooms = new ArrayList<>();
        if (map != null) {
            int zoom = 1000;
            zooms.add(zoom);
            while (zoom > 1 && Math.max(map.width, map.height) * zoom / 1000 > TILE_SIZE) {
                zoom /= 2;
                zooms.add(0, zoom);
            }
        }
        return zooms.stream().mapToInt(Integer::intValue).toArray();
    }

    @Implementation
    protected byte[] getMapTileThumbnail0(CppSharedPtr nativePtr, int facility, int level) {
        LevelData map = map(nativePtr, facility, level);
        return map == null ? new byte[0] : tile(map, 0, 0, zooms(map)[0]);
    }

    @Implementation
    protected byte[] getMapTileImageForLevel0(CppSharedPtr nativePtr, int facility, int level, int row, int column, int zoom) {
        return tile(map(nativePtr, facility, level), row, column, zoom);
    }

    private static byte[] tile(LevelData map, int row, int column, int zoom) {
        if (map == null || zoom <= 0) {
            return new byte[0];
        }
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(map.mapImage));
            // The tile's square in image pixels, cut off at the image's edges.
            double span = TILE_SIZE * 1000.0 / zoom;
            int left = (int) (column * span);
            int top = (int) (row * span);
            int right = (int) Math.min(image.getWidth(), Math.ceil((column + 1) * span));
            int bottom = (int) Math.min(image.getHeight(), Math.ceil((row + 1) * span));
            if (left >= right || top >= bottom) {
                return new byte[0];
            }
            BufferedImage tile = new BufferedImage(TILE_SIZE, TILE_SIZE, BufferedImage.TYPE_INT_ARGB);
            Graphics2D graphics = tile.createGraphics();
            graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            graphics.drawImage(image, 0, 0, (int) Math.round((right - left) * zoom / 1000.0),
                    (int) Math.round((bottom - top) * zoom / 1000.0), left, top, right, bottom, null);
            graphics.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(tile, "png", png);
            return png.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Implementation
    protected CppSharedPtr addListener0(CppSharedPtr nativePtr, com.brabevel.core.management.MapManager.Listener listener) {
        return NativeHeap.<ListenerCore>get(nativePtr).listeners.add(listener);
    }

    @Implementation
    protected void removeListener0(CppSharedPtr nativePtr, CppSharedPtr listenerPtr) {
        NativeHeap.<ListenerCore>get(nativePtr).listeners.remove(listenerPtr);
    }
}
