package com.sellaren.ips.internal.obfuscated;

import java.util.List;

/**
 * Access to the loaded building map, settings, link metadata and level reader.
 */
public interface RadioDataReader {
    BuildingMap getBuildingMap();

    Settings getSettings();

    QuantityContainerCore getQuantityContainer();

    CachingLoader<LinkId> getLinkLoader();

    ObjectMap<RadioLinkInfo> getRadioLinkInfos();

    ObjectMap<List<BeaconIdentity>> getRadioIdsByLink();

    /**
     * Callers close the returned reader after each use.
     */
    RadioLevelReader getLevelReader();
}
