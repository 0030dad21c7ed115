package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rejects normally scans with invalid state, with level above the max_level. Additionally rejects scans,
 * which have levels that changed too dramatically to the previous level.
 */
public class BasicRejectionFilter implements RejectionFilter {

    /**
     * Rejects fixes that are invalid, above the maximum level, or whose level change since the
     * previous scan lies outside the delta range.
     */
    private RejectionSettings settings;
    private Map<BeaconIdentity, Double> previousLevels;

    public BasicRejectionFilter(RejectionSettings settings) {
        this.settings = settings;
        this.previousLevels = new HashMap<>();
    }

    /**
     * @param radioList list of scans to be filtered.
     * @return remaining scans after rejection.
     */
    private List<PositionFix> retainAcceptable(List<? extends PositionFix> radioList) {
        // Works on a copy, so the caller's list is never modified.
        List<PositionFix> remaining = new ArrayList<>(radioList);

        List<PositionFix> toRemove = new ArrayList<>();
        for (PositionFix scan : radioList) {
            Double previousLevel = previousLevels.get(scan.getBeaconIdentity());
            if (!scan.isActive()
                    || scan.getRssi() > settings.getMaxLevel()
                    || (previousLevel != null && (scan.getRssi() - previousLevel) > settings.getMaxDelta())
                    || (previousLevel != null && (scan.getRssi() - previousLevel) < settings.getMinDelta())) {
                toRemove.add(scan);
            }
        }
        // removeAll uses equals, so entries equal to a rejected fix are removed as well.
        remaining.removeAll(toRemove);

        return remaining;
    }

    /**
     * Creates map of scan levels with their beacon identities;
     */
    private static Map<BeaconIdentity, Double> buildLevelMap(List<? extends PositionFix> radioList) {
        Map<BeaconIdentity, Double> levels = new HashMap<>();
        for (PositionFix scan : radioList) {
            // When an identity appears more than once, the last fix wins.
            levels.put(scan.getBeaconIdentity(), scan.getRssi());
        }
        return levels;
    }

    @Override
    public List<PositionFix> filter(List<? extends PositionFix> radioList) {
        // The map is built from all input, including rejected fixes, so a rejected level still
        // becomes the next comparison base.
        final Map<BeaconIdentity, Double> levels = buildLevelMap(radioList);
        final List<PositionFix> remaining = retainAcceptable(radioList);
        // Replaced wholesale: beacons missing from this scan have no history for the next one.
        this.previousLevels = levels;
        return remaining;
    }
}
