/*
 * Link-type lookups plus radio map queries, adding sub-map selection, particle and pair filtering,
 * expansion, directionality, iBeacon presence and load state.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.List;

public interface RadioLinkReader extends LinkTypeResolver, RadioMapQuery2 {
    List<NetPosition> getSubMaps(List<? extends BeaconIdentity> radioIds);

    List<PositionFix> filterByDistance(List<? extends PositionFix> particles, double threshold);

    List<NetPosition> filterByPair(List<NetPosition> subMaps);

    List<NetPosition> getSubMapsAbove(List<? extends BeaconIdentity> radioIds, double levelThreshold);

    List<NetPosition> expandSubMaps(List<NetPosition> limitedSubMaps);

    boolean isDirectional();

    boolean hasIbeacon();

    boolean isLoaded();
}
