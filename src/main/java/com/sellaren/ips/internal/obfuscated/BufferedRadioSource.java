/*
 * Answers radio map queries from a RadioDataReader, keeping each radio's decoded level table in an
 * LRU cache sized from the reader's settings. The constructor resolves the radio id list and the
 * LinkId of every link that has link info. Registry, link info and per-link radio lookups go to
 * the reader on each call. Each level query opens one level reader and uses it only for cache
 * misses in loadLevels. It closes that reader before returning, also when the work throws. The
 * cache keeps tables across calls and readers.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BufferedRadioSource implements RadioMapQuery2 {
    private final RadioDataReader reader;
    /**
     * Keyed by radio id and shared by every level query. It is filled only through loadLevels.
     */
    private final LruCache<BeaconIdentity, RadioLevels> levelCache;
    /**
     * List reference taken from the registry at construction and returned as is by getAllPoints.
     */
    private final List<BeaconIdentity> radioIds;
    /**
     * One LinkId per link-info key, in the map's key iteration order.
     */
    private final Collection<LinkId> linkIds;

    public BufferedRadioSource(RadioDataReader reader) {
        Intrinsics.checkNotNullParameter(reader, "reader");
        this.reader = reader;
        this.levelCache = new LruCache<>(reader.getSettings().getCacheSize());
        List<BeaconIdentity> quantityList = reader.getQuantityContainer().getQuantities().getQuantityList();
        Intrinsics.checkNotNullExpressionValue(quantityList, "reader.quantityContainer\u2026quantities.quantityIdList");
        this.radioIds = quantityList;
        Set<Integer> keys = reader.getRadioLinkInfos().keySet();
        Intrinsics.checkNotNullExpressionValue(keys, "reader.radioLinkInfos.keys");
        Iterable<Integer> keyIterable = keys;
        // Pre-sized to the link-info count, so the loop below adds exactly one entry per key.
        Collection<LinkId> collectedLinkIds = new ArrayList<>(reader.getRadioLinkInfos().size());
        Iterator<Integer> iterator = keyIterable.iterator();

        while(iterator.hasNext()) {
            Integer key = iterator.next();
            CachingLoader<LinkId> linkLoader = this.reader.getLinkLoader();
            Intrinsics.checkNotNullExpressionValue(key, "it");
            // The link loader turns the integer link number into its LinkId.
            collectedLinkIds.add(linkLoader.get(key));
        }

        this.linkIds = collectedLinkIds;
    }

    /**
     * Returns the links on which the radio has levels. When maxStd is given, only links whose peak
     * level reaches it are kept: with maxStd -80, a link peaking at -85 is dropped and one peaking
     * at -70 kept. With maxStd null the cached table's own set is returned, so the caller must not
     * modify it. A missing table or link set gives an empty set.
     */
    private final BitSet filterLinks(BeaconIdentity radioId, Double maxStd, RadioLevelReader levelReader) {
        RadioLevels levels = this.loadLevels(radioId, levelReader);
        if(levels != null) {
            // This is the cached table's own BitSet, so it is copied before the clear() below.
            BitSet links = levels.getLinks();
            if(links != null) {
                if(maxStd == null) {
                    return links;
                }

                links = (BitSet)links.clone();

                // Clearing the current bit does not disturb the scan, which resumes from the next
                // index.
                for(int link = 0; (link = links.nextSetBit(link)) >= 0; ++link) {
                    if(levels.getMaxLevel(link) < maxStd) {
                        links.clear(link);
                    }
                }

                return links;
            }
        }

        return new BitSet(0);
    }

    /**
     * Looks up the radio's table through the cache. It then reads the level at the position's
     * distance along its link.
     */
    public final double getLevelAt(NetPosition pos, BeaconIdentity radioId, boolean ignoreErrorLevels, RadioLevelReader radioLevelReader) {
        Intrinsics.checkNotNullParameter(pos, "pos");
        Intrinsics.checkNotNullParameter(radioId, "rid");
        Intrinsics.checkNotNullParameter(radioLevelReader, "radioLevelReader");
        RadioLevels levels = this.loadLevels(radioId, radioLevelReader);
        double level;
        if(levels != null) {
            LinkId linkId = pos.getLinkId();
            Intrinsics.checkNotNullExpressionValue(linkId, "pos.linkId");
            level = levels.getLevelAt(linkId, pos.getDistance(), ignoreErrorLevels);
        } else {
            // No table for this radio counts as no signal, the same -150 that RadioLevelTable
            // uses.
            level = -150.0D;
        }

        return level;
    }

    /**
     * Checks the cache first. On a miss it reads the table with the given reader and stores it, so
     * later calls reuse it even with a different reader.
     */
    protected final RadioLevels loadLevels(BeaconIdentity radioId, RadioLevelReader radioLevelReader) {
        Intrinsics.checkNotNullParameter(radioId, "rid");
        Intrinsics.checkNotNullParameter(radioLevelReader, "radioLevelReader");
        Map cache = (Map)this.levelCache;
        Object levels = cache.get(radioId);
        if(levels == null) {
            levels = radioLevelReader.getRadioLevels(radioId);
            cache.put(radioId, levels);
        }

        return (RadioLevels)levels;
    }

    @Override
    public Collection<LinkId> getLinkIds() {
        return this.linkIds;
    }

    @Override
    public Collection<LinkId> getLinksNear(Collection<? extends BeaconIdentity> radioIds, Double maxStd) {
        Intrinsics.checkNotNullParameter(radioIds, "radioIds");
        // The link count only sizes the set; the set grows if link numbers go beyond it.
        BitSet links = new BitSet(this.reader.getBuildingMap().getLinkCount());
        // Opened once per call and closed on both the failure path and the success path below.
        Closeable levelReader = (Closeable)this.reader.getLevelReader();
        Throwable cause = (Throwable)null;

        try {
            RadioLevelReader it = (RadioLevelReader)levelReader;
            Iterator<? extends BeaconIdentity> iterator = radioIds.iterator();

            while(iterator.hasNext()) {
                BeaconIdentity radioId = iterator.next();
                // Union over all radios: a link is near if any one radio qualifies on it.
                links.or(this.filterLinks(radioId, maxStd, it));
            }

            Unit unit = Unit.INSTANCE;
        } catch (Throwable exc) {
            try {
                // Rethrows the original failure after handing it to closeFinally along with the
                // reader.
                throw exc;
            } finally {
                CloseableUtils.closeFinally(levelReader, exc);
            }
        }

        // Success path: closes the reader with no cause.
        CloseableUtils.closeFinally(levelReader, cause);
        // Sized to the number of set bits, so it gets one LinkId per near link.
        Collection<LinkId> nearLinkIds = new ArrayList<>(links.cardinality());

        int linkId = 0;

        // Walks set bits in ascending order: bits {3, 7} become the loader's LinkIds for 3 and
        // then 7.
        while((linkId = links.nextSetBit(linkId)) >= 0) {
            nearLinkIds.add(this.reader.getLinkLoader().get(linkId));
            ++linkId;
        }

        return nearLinkIds;
    }

    @Override
    public List<Pair<BeaconIdentity, Double>> getPointsAbove(NetPosition gridPoint, List<? extends BeaconIdentity> radioIdCandidates, double strengthLowerBound, boolean ignoreErrorLevels) {
        Intrinsics.checkNotNullParameter(gridPoint, "gridPoint");
        Intrinsics.checkNotNullParameter(radioIdCandidates, "radioIdCandidates");
        Closeable levelReader = (Closeable)this.reader.getLevelReader();
        Throwable cause = (Throwable)null;

        List<Pair<BeaconIdentity, Double>> result;
        try {
            RadioLevelReader it = (RadioLevelReader)levelReader;
            // Pre-sized to the candidate count, or 10 when collectionSizeOrDefault gives that.
            Collection<Pair<BeaconIdentity, Double>> levels = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(radioIdCandidates, 10));

            for (BeaconIdentity radioId : radioIdCandidates) {
                levels.add(new Pair<>(radioId, this.getLevelAt(gridPoint, radioId, ignoreErrorLevels, it)));
            }

            Collection<Pair<BeaconIdentity, Double>> levelsAbove = new ArrayList<>();

            for (Pair<BeaconIdentity, Double> pair : levels) {
                // Strictly greater: a level equal to the bound is dropped. So is the -150 fallback
                // unless the bound is below it.
                if(((Number)pair.getSecond()).doubleValue() > strengthLowerBound) {
                    levelsAbove.add(pair);
                }
            }

            result = (List<Pair<BeaconIdentity, Double>>)levelsAbove;
        } catch (Throwable exc) {
            try {
                throw exc;
            } finally {
                CloseableUtils.closeFinally(levelReader, exc);
            }
        }

        CloseableUtils.closeFinally(levelReader, cause);
        return result;
    }

    @Override
    public boolean hasPoint(BeaconIdentity radioId) {
        if(radioId == null) {
            return false;
        } else {
            return this.reader.getQuantityContainer().getQuantities().containsQuantity(radioId);
        }
    }

    @Override
    public double[] getLevels(NetPosition gridPoint, List<? extends BeaconIdentity> radioIds, boolean ignoreErrorLevels) {
        Intrinsics.checkNotNullParameter(gridPoint, "gridPoint");
        Intrinsics.checkNotNullParameter(radioIds, "radioIds");
        // Slot i holds the level of radioIds.get(i); radios without a table get -150.
        double[] levels = new double[radioIds.size()];
        Closeable levelReader = (Closeable)this.reader.getLevelReader();
        Throwable cause = (Throwable)null;

        try {
            RadioLevelReader it = (RadioLevelReader)levelReader;
            int i = 0;

            for(int size = radioIds.size(); i < size; ++i) {
                levels[i] = this.getLevelAt(gridPoint, radioIds.get(i), ignoreErrorLevels, it);
            }
        } catch (Throwable exc) {
            try {
                throw exc;
            } finally {
                CloseableUtils.closeFinally(levelReader, exc);
            }
        }

        CloseableUtils.closeFinally(levelReader, cause);
        return levels;
    }

    @Override
    public RadioLink getRadioLink(LinkId linkId) {
        Intrinsics.checkNotNullParameter(linkId, "linkId");
        // Always throws after the null check.
        throw new UnsupportedOperationException();
    }

    @Override
    public List<NetPosition> getLinkPoints(LinkId linkId) {
        Intrinsics.checkNotNullParameter(linkId, "linkId");
        // Link info is keyed by the link's integer number.
        RadioLinkInfo linkInfo = (RadioLinkInfo)this.reader.getRadioLinkInfos().get(linkId.getLinkNumber());
        List<NetPosition> points;
        if(linkInfo != null) {
            Intrinsics.checkNotNullExpressionValue(linkInfo, "reader.radioLinkInfos[li\u2026()] ?: return emptyList()");
            List<NetPosition> linkPoints = new ArrayList<>(linkInfo.getNumberOfPoints());

            for(int i = 0; i < linkInfo.getNumberOfPoints(); ++i) {
                // Point i lies at i times the interval: 3 points at 2.5 give distances 0, 2.5 and
                // 5.0.
                linkPoints.add(new NetPosition(linkId, linkInfo.getDistanceInterval()*(double)i));
            }

            points = linkPoints;
        } else {
            points = CollectionUtils.emptyList();
        }

        return points;
    }

    @Override
    public boolean hasPrimaryPoints() {
        // True as soon as any registry id reports isWifi. False for an empty registry or when none
        // does.
        Iterable<BeaconIdentity> registry = (Iterable)this.getPointRegistry();
        boolean found = false;
        if(!(registry instanceof Collection) || !((Collection)registry).isEmpty()) {
            Iterator<BeaconIdentity> iterator = registry.iterator();
            BeaconIdentity it;
            do {
                if(!iterator.hasNext()) {
                    return found;
                }

                it = iterator.next();
                Intrinsics.checkNotNullExpressionValue(it, "it");
            } while(!it.isWifi());

            found = true;
        }

        return found;
    }

    @Override
    public List<BeaconIdentity> getPointsOf(LinkId linkId) {
        Intrinsics.checkNotNullParameter(linkId, "linkId");
        // The reader's list for this link number is returned as is; an absent link gives an empty
        // list.
        List<BeaconIdentity> pointsOfLink = (List)this.reader.getRadioIdsByLink().get(linkId.getLinkNumber());
        return pointsOfLink != null ? pointsOfLink : CollectionUtils.emptyList();
    }

    @Override
    public boolean hasSecondaryPoints() {
        // Same scan as hasPrimaryPoints, but testing isBle.
        Iterable<BeaconIdentity> registry = (Iterable)this.getPointRegistry();
        boolean found = false;
        if(!(registry instanceof Collection) || !((Collection)registry).isEmpty()) {
            Iterator<BeaconIdentity> iterator = registry.iterator();
            BeaconIdentity it;
            do {
                if(!iterator.hasNext()) {
                    return found;
                }

                it = iterator.next();
                Intrinsics.checkNotNullExpressionValue(it, "it");
            } while(!it.isBle());

            found = true;
        }

        return found;
    }

    @Override
    public boolean hasRadioMap() {
        // True when at least one link has link info.
        return Collections2.isNotEmpty((Map)this.reader.getRadioLinkInfos());
    }

    @Override
    public List<BeaconIdentity> getAllPoints() {
        return this.radioIds;
    }

    @Override
    public QuantityContainer getPointRegistry() {
        // Read from the reader on every call, unlike the list held for getAllPoints.
        return this.reader.getQuantityContainer().getQuantities();
    }
}
