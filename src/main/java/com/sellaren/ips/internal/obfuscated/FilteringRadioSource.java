/*
 * Wraps a RadioMapQuery2 and passes radio id lists through a RadioIdMapper before level and point
 * queries. Only ids the mapper returns, in mapped form, reach the source. Link queries, the
 * registry and the primary/secondary flags pass to the source unchanged. getAllPoints and hasPoint
 * answer from the mapper alone.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FilteringRadioSource implements RadioMapQuery2 {
    private final RadioMapQuery2 source;
    private final RadioIdMapper filter;

    /**
     * Constructs a new {@link FilteringRadioSource}.
     *
     * @param source The source to enclose.
     * @param filter The filter to use.
     */
    public FilteringRadioSource(RadioMapQuery2 source, RadioIdMapper filter) {
        this.source = source;
        this.filter = filter;
    }

    @Override
    public Collection<LinkId> getLinkIds() {
        return source.getLinkIds();
    }

    @Override
    public Collection<LinkId> getLinksNear(Collection<? extends BeaconIdentity> radioIds, Double maxStd) {
        // Radio ids go to the source unmapped here, unlike getPointsAbove and getLevels.
        return source.getLinksNear(radioIds, maxStd);
    }

    @Override
    public List<Pair<BeaconIdentity, Double>> getPointsAbove(NetPosition subMap, List<? extends BeaconIdentity> radioIds, double strengthLowerBound, boolean ignoreNoSignal) {
        return source.getPointsAbove(subMap, filterRadios(radioIds), strengthLowerBound, ignoreNoSignal);
    }

    public List<PositionFix> filterByDistance(List<? extends PositionFix> particles, double threshold) {
        List<PositionFix> filteredParticles = new ArrayList<>();

        for (PositionFix p : particles) {
            // Strict comparison: with threshold -90, a -90 reading is dropped and -89 kept.
            if (hasPoint(p.getBeaconIdentity()) && p.getRssi() > threshold) {
                filteredParticles.add(p);
            }
        }

        return filteredParticles;
    }

    @Override
    public boolean hasPoint(BeaconIdentity radioId) {
        // Decided by the mapper only; the source's registry is not consulted.
        return (filter.mapRadioId(radioId) != null);
    }

    @Override
    public double[] getLevels(NetPosition subMap, List<? extends BeaconIdentity> radioIds, boolean ignoreNoSignal) {
        // The returned array follows the mapped list, which callers should match against
        // filterRadios rather than their input.
        return source.getLevels(subMap, filterRadios(radioIds), ignoreNoSignal);
    }

    @Override
    public RadioLink getRadioLink(LinkId linkId) {
        return source.getRadioLink(linkId);
    }

    /**
     * Maps the given radio ids through the filter.
     *
     * @param allRadioIds Radio ids to filter
     * @return Filtered radio ids
     */
    public List<BeaconIdentity> filterRadios(List<? extends BeaconIdentity> allRadioIds) {
        return filter.mapRadioIds(allRadioIds);
    }

    @Override
    public List<NetPosition> getLinkPoints(LinkId linkId) {
        return source.getLinkPoints(linkId);
    }

    @Override
    public boolean hasPrimaryPoints() {
        return source.hasPrimaryPoints();
    }

    @Override
    public List<BeaconIdentity> getPointsOf(LinkId linkId) {
        // Ids stored for the link are converted back with reverseMapRadioIds.
        return filter.reverseMapRadioIds(source.getPointsOf(linkId));
    }

    @Override
    public boolean hasSecondaryPoints() {
        return source.hasSecondaryPoints();
    }

    @Override
    public boolean hasRadioMap() {
        return source.hasRadioMap();
    }

    @Override
    public List<BeaconIdentity> getAllPoints() {
        // The mapper's own id list, not the source's.
        return filter.getRadioIds();
    }

    @Override
    public QuantityContainer getPointRegistry() {
        return source.getPointRegistry();
    }
}
