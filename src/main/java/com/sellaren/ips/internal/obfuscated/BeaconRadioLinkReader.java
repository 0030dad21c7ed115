/*
 * Combines a RadioMapQuery with a radio id filter. The radio-level queries inherited from
 * FilteringRadioSource run against the query's underlying source. Link types, pair filtering,
 * sub-map expansion, directionality and load state go straight to the RadioMapQuery. Sub-map
 * lookups get their radio id lists mapped through the filter first.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.List;

public class BeaconRadioLinkReader extends FilteringRadioSource implements RadioLinkReader {
    private final RadioMapQuery source;
    private final boolean hasIbeacon;

    public BeaconRadioLinkReader(RadioMapQuery source, RadioIdMapper radioIdMapper) {
        super(source.getSource(), radioIdMapper);
        this.source = source;
        // Computed once, here. getAllPoints returns the filter's id list, so this only works after
        // the super constructor has stored the filter. Later changes to the filter's ids do not
        // update the flag.
        this.hasIbeacon = detectIbeacon();
    }

    private boolean detectIbeacon() {
        for (BeaconIdentity radioId : getAllPoints()) {
            if (radioId.getType().equals(BeaconType.BLE_IBEACON)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public LinkType getTypeForLink(LinkId linkId) {
        return source.lookupPoints(linkId);
    }

    @Override
    public LinkType getTypeForPosition(NetPosition position) {
        return source.lookupPoint(position);
    }

    @Override
    public List<NetPosition> getSubMaps(List<? extends BeaconIdentity> radioIds) {
        // Ids the filter rejects or rewrites are handled before the lookup. This also holds for
        // getSubMapsAbove, but not for the link and position lookups.
        return source.getSubMaps(filterRadios(radioIds));
    }

    @Override
    public List<PositionFix> filterByDistance(List<? extends PositionFix> particles, double threshold) {
        // Keeps a particle only if the filter accepts its beacon id and its RSSI is strictly above
        // the threshold.
        return super.filterByDistance(particles, threshold);
    }

    @Override
    public List<NetPosition> filterByPair(List<NetPosition> subMaps) {
        return source.filterByPair(subMaps);
    }

    @Override
    public List<NetPosition> getSubMapsAbove(List<? extends BeaconIdentity> radioIds, double levelThreshold) {
        return source.getSubMapsAbove(filterRadios(radioIds), levelThreshold);
    }

    @Override
    public List<NetPosition> expandSubMaps(List<NetPosition> limitedSubMaps) {
        return source.expandSubMaps(limitedSubMaps);
    }

    @Override
    public boolean isDirectional() {
        return source.isDirectional();
    }

    @Override
    public boolean hasIbeacon() {
        return hasIbeacon;
    }

    @Override
    public boolean isLoaded() {
        return source.isLoaded();
    }
}
