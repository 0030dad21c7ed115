/*
 * Loads sln and slr map files with BuildingMap.loadFile and wraps the result as
 * PositioningMapData. readSlrFile does the raw load and rejects a .slr file that carries no radio
 * map. readMapChecked turns any failure into an EventException, passes it to the handler and
 * rethrows it. loadMap builds on readMapChecked, and loadMapMetadata builds on loadMap.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.File;
import java.io.IOException;

/**
 *
 * SLR Loader provides functionality to load radioMap and meta data from an
 * SLR parameter file
 */
public class SlrMapLoader implements MapLoader
{
    private final ErrorEventHandler logger;

    public SlrMapLoader(ErrorEventHandler logger)
    {
        this.logger = logger;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.sellaren.ips.internal.obfuscated.MapLoader#loadMap(java.io.File)
     */
    @Override
    public PositioningMapData loadMap(File radioMapFile) throws EventException
    {
        BuildingMap buildingMap = readMapChecked(radioMapFile);

        return PositioningMapData.create(buildingMap);
    }

    @Override
    public RadioIdsWithSettings loadMapMetadata(File radioMapFile) throws EventException
    {
        // Metadata is taken from a full map load, so it fails in the same cases loadMap does.
        PositioningMapData data = loadMap(radioMapFile);

        Settings settings = data.getBuildingMap().getSettings();
        // A map without a radio map yields an empty QuantityContainer rather than null.
        QuantityContainer radioIds = data.getRadioMap() != null ? data.getRadioMap().getPointRegistry()
            : new QuantityContainer();

        return new RadioIdsWithSettings(radioIds, settings);
    }

    public BuildingMap readMapChecked(File radioMapFile) throws EventException
    {
        BuildingMap buildingMap;

        try
        {
            buildingMap = readSlrFile(radioMapFile);
        } catch (Exception ex)
        {
            // The JsonException thrown in readSlrFile is caught here too, so that case reaches the
            // handler twice: once as a reported message and once as this wrapped error.
            EventException e = new EventException(
                EventId.BUILDING_MAP_LOADER__ERROR_WHILE_LOADING_MAP_FILE, ex,
                radioMapFile.toString());
            logger.handleError(e);
            throw e;
        }

        return buildingMap;
    }

    public BuildingMap readSlrFile(File radioMapFile) throws IOException, JsonException, ServiceException
    {
        BuildingMap buildingMap = BuildingMap.loadFile(radioMapFile);

        // Only names ending in ".slr" must carry a radio map; a .sln file loads without one.
        if (!buildingMap.hasRadioMap() && radioMapFile.getName().endsWith(".slr"))
        {
            logger.reportMessage(
                EventId.BUILDING_MAP_LOADER__FAILED_TO_LOAD_RADIO_MAP_FROM_SLR,
                radioMapFile.toString());
            throw new JsonException(
                EventId.BUILDING_MAP_LOADER__FAILED_TO_LOAD_RADIO_MAP_FROM_SLR.getTitle());
        }

        return buildingMap;
    }
}
