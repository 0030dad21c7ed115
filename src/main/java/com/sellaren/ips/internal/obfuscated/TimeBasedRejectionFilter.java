/*
 * Drops scans that are inactive, above the max level, or whose level jumped too far from the level
 * last seen for the same beacon. The allowed jump grows with the time since that beacon was
 * recorded. filter checks the scans against the existing history and only then records them, so a
 * scan is never compared with itself. The history keeps one time and level per beacon and forgets
 * entries more than 10 seconds older than the first scan of the latest call.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TimeBasedRejectionFilter implements RejectionFilter {

    public static final Companion Companion = new Companion();
    private final RejectionSettings settings;
    /**
     * Holds one entry per beacon; a later scan of the same beacon overwrites the earlier one.
     */
    private final Map<BeaconIdentity, TimeBasedRejectionFilter.TimedLevel> levelHistory;

    public TimeBasedRejectionFilter(RejectionSettings settings) {
        this.settings = settings;
        this.levelHistory = new LinkedHashMap<>();
    }

    private final List<PositionFix> filterScans(List<? extends PositionFix> positionFixes) {
        if (CollectionUtils.lastIndex(positionFixes) >= 0) {
            // The first scan's time is the reference for every scan in the list, so all of them
            // are measured from the same instant.
            double maxInputDiff = positionFixes.get(0).getTimeSeconds();
            Collection<PositionFix> rejectedScans = new ArrayList<>();

            for (PositionFix it : positionFixes) {
                TimeBasedRejectionFilter.TimedLevel history = this.levelHistory.get(it.getBeaconIdentity());
                // For a beacon with no history this subtracts 0.0, but the level checks below are
                // skipped for such beacons, so only the active flag and the max level apply.
                double elapsed = maxInputDiff - (history != null ? history.getTimeInSec() : 0.0D);
                double maxLevelDiff = this.settings.getMaxDelta();
                // The allowed level change widens with the time since the beacon was last seen.
                double maxOffset = 1.0D * (elapsed - 1.3D);
                // Example: with max delta 5, min delta -5 and elapsed 3.3, the offset is 2.0 and
                // the accepted change runs from -7 to 7; with elapsed 0.3 the offset is -1.0 and
                // the range narrows to -4 to 4.
                double maxAdjusted = maxLevelDiff + maxOffset;
                double minAdjusted = this.settings.getMinDelta() - maxOffset;
                boolean reject = true;
                // A scan is kept only when all four conditions hold; a change exactly equal to
                // either bound is kept.
                if (it.isActive() && !(it.getRssi() > this.settings.getMaxLevel()) && (history == null || !(it.getRssi() - history.getLevel() > maxAdjusted)) && (history == null || !(it.getRssi() - history.getLevel() < minAdjusted))) {
                    reject = false;
                }

                if (reject) {
                    rejectedScans.add(it);
                }
            }

            // The result is the input minus the scans collected as rejected.
            return CollectionUtils.minus(positionFixes, rejectedScans);
        }

        return CollectionUtils.emptyList();
    }

    private final void updateHistory(List<? extends PositionFix> positionFixes) {
        synchronized (this) {
            for (PositionFix scan : positionFixes) {
                // Every scan is recorded, rejected ones included, so a rejected level becomes the
                // baseline for the next call.
                this.levelHistory.put(scan.getBeaconIdentity(), new TimeBasedRejectionFilter.TimedLevel(scan.getTimeSeconds(), scan.getRssi()));
            }

            PositionFix firstScan = CollectionUtils.getOrNull(positionFixes, 0);
            // An empty list records nothing and skips the pruning step.
            if (firstScan == null) {
                return;
            }

            // Forget beacons whose last level is more than 10 seconds older than this scan.
            double latestTime = firstScan.getTimeSeconds();
            // Stale keys are collected first and removed in a second loop, because removing
            // entries while iterating entrySet would throw ConcurrentModificationException.
            Map<BeaconIdentity, TimeBasedRejectionFilter.TimedLevel> staleEntries = new LinkedHashMap<>();
            for (Map.Entry<BeaconIdentity, TimeBasedRejectionFilter.TimedLevel> entry : this.levelHistory.entrySet()) {
                double historyTime = entry.getValue().getTimeInSec();
                // Example: with the latest time at 25.0, an entry at 14.0 is 11 seconds old and is
                // removed, while one at 15.0 is exactly 10 seconds old and kept.
                if (latestTime - historyTime > 10.0D) {
                    staleEntries.put(entry.getKey(), entry.getValue());
                }
            }

            for (Map.Entry<BeaconIdentity, TimeBasedRejectionFilter.TimedLevel> entry : staleEntries.entrySet()) {
                this.levelHistory.remove(entry.getKey());
            }
        }
    }

    @Override
    public List<PositionFix> filter(List<? extends PositionFix> radioScan) {
        List<PositionFix> valid = filterScans(radioScan);
        // The history is updated with the full input, and only after filtering, so this call's
        // scans are judged against earlier calls alone.
        updateHistory(radioScan);
        return valid;
    }

    /**
     * Immutable time and level pair. equals and hashCode compare both fields through
     * Double.compare and their bit patterns.
     */
    private static final class TimedLevel {

        private final double timeInSec;
        private final double level;

        public TimedLevel(double timeInSec, double level) {
            this.timeInSec = timeInSec;
            this.level = level;
        }

        public final double getTimeInSec() {
            return this.timeInSec;
        }

        public final double getLevel() {
            return this.level;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof TimeBasedRejectionFilter.TimedLevel) {
                    TimeBasedRejectionFilter.TimedLevel that = (TimeBasedRejectionFilter.TimedLevel) other;
                    if (Double.compare(this.timeInSec, that.timeInSec) == 0 && Double.compare(this.level, that.level) == 0) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            long bits = Double.doubleToLongBits(this.timeInSec);
            int result = (int) (bits ^ bits >>> 32);
            bits = Double.doubleToLongBits(this.level);
            return result * 31 + (int) (bits ^ bits >>> 32);
        }

        @Override
        public String toString() {
            return "TimedLevel(timeInSec=" + this.timeInSec + ", level=" + this.level + ")";
        }
    }

    /**
     * Has no members, and its private constructor leaves the static field as the only instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
