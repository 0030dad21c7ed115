package com.sellaren.ips.internal.obfuscated;
import kotlin.io.FilesKt;

import java.io.File;

/**
 * Load the given map file by dispatching the loading to the correct loader.
 * 
 * Currently supported file loader are:
 * <ul>
 * <li>{@link SlrMapLoader} loading files with the extension: sln or slr
 * <li>{@link Slrt1MapLoader} loading files with the extension: slrt1
 * </ul>
 */

public final class MapLoaderDispatcher implements MapLoader {
    private final SlrMapLoader slrLoader;
    private final Slrt1MapLoader slrt1Loader;

    /**
     * The handler goes only to the slr loader; the slrt1 loader reports nothing through it.
     */
    public MapLoaderDispatcher(final ErrorEventHandler grayLogger) {
        this.slrLoader = new SlrMapLoader(grayLogger);
        this.slrt1Loader = new Slrt1MapLoader();
    }

    @Override
    public PositioningMapData loadMap(final File mapFile) throws EventException {
        switch (FilesKt.getExtension(mapFile)) {
            case "sln":
            case "slr":
                return this.slrLoader.loadMap(mapFile);
            case "slrt1":
                return this.slrt1Loader.loadMap(mapFile);
            default:
                throw new IllegalArgumentException();
        }
    }

    @Override
    public RadioIdsWithSettings loadMapMetadata(final File mapFile) throws EventException {
        switch (FilesKt.getExtension(mapFile)) {
            case "sln":
            case "slr":
                return this.slrLoader.loadMapMetadata(mapFile);
            case "slrt1":
                return this.slrt1Loader.loadMapMetadata(mapFile);
            default:
                throw new IllegalArgumentException();
        }
    }
}
