/*
 * Supplies what BufferedRadioSource reads: map, settings, registry, link loader, link info and
 * radio lists by link number, and level readers.
 */
package com.sellaren.ips.internal.obfuscated;
import com.koloboke.collect.map.IntObjMap;

import java.util.List;

public interface RadioDataReader {
    BuildingMap getBuildingMap();

    Settings getSettings();

    QuantityContainerCore getQuantityContainer();

    CachingLoader<LinkId> getLinkLoader();

    IntObjMap<RadioLinkInfo> getRadioLinkInfos();

    IntObjMap<List<BeaconIdentity>> getRadioIdsByLink();

    RadioLevelReader getLevelReader();
}
