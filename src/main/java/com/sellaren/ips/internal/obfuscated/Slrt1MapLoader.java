/*
 * Reads slrt1 map files through RadioMapArchive. loadMap pairs the archive's building map with a
 * BufferedRadioSource over the same archive, and loadMapMetadata reads only the radio ids and
 * settings. Each call opens a new archive on the file.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.File;

/**
 * Loader for map data and meta data from slrt1 map files.
 */
public final class Slrt1MapLoader implements MapLoader {

    @Override
    public PositioningMapData loadMap(final File mapFile)
    {
        RadioMapArchive radioMapReader = new RadioMapArchive(mapFile);
        return new PositioningMapData(radioMapReader.getBuildingMap(),new BufferedRadioSource(radioMapReader));
    }

    @Override
    public RadioIdsWithSettings loadMapMetadata(final File mapFile)
    {
        RadioMapArchive radioMapReader = new RadioMapArchive(mapFile);
        QuantityContainer radioIds = radioMapReader.getQuantityContainer().getQuantities();
        Settings settings = radioMapReader.getSettings();
        return new RadioIdsWithSettings(radioIds, settings);
    }
}
