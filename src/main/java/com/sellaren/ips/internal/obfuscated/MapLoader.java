package com.sellaren.ips.internal.obfuscated;

import java.io.File;

/**
 * Interface for map loaders that load {@link PositioningMapData} and {@link RadioIdsWithSettings} objects from 
 * map files with their associated file type. 
 *
 */
public interface MapLoader {
	
    /**
     * Loads map data from the map file.
     * 
     * Depending on the underlying implementation, various library internal exceptions may occur.
     * 
     * @param file The map file to load
     * 
     * @return The loaded {@link PositioningMapData}
     * 
     * @throws EventException if the loading failed. Exceptions depend on the underlying implementation.
     * 
     * @see SlrMapLoader
     */
	PositioningMapData loadMap(File file) throws EventException;

    /**
     * Extract the Settings and RadioIds from the map file.
     * 
     * Depending on the underlying implementation, various library internal exceptions may occur.
     * 
     * @param file The map file to load
     * 
     * @return {@link RadioIdsWithSettings} containing the {@link QuantityContainer} of radio ids and the {@link Settings}
     * of the map file.
     * 
     * @throws EventException if the loading failed. Exceptions depend on the underlying implementation.
     * 
     * @see SlrMapLoader
     */
    RadioIdsWithSettings loadMapMetadata(File file) throws EventException;
}
