/*
 * A deprecated filter that judges only the strongest level. averageLevel takes log10 of the
 * maximum, and the level checks are true above their configured thresholds. Both scan checks
 * always pass, and isBelowLevel is always false.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Used to create a criterion to filter out unwanted measurements
 */
@Deprecated
public class ThresholdStepCriterion implements RadioSignalFilter {
    private final PropagationConfig params;

    public ThresholdStepCriterion(PropagationConfig params) {
        this.params = params;
    }

    @Override
    public double averageLevel(double levels[], int numSamples, int normalizationConstant) {
        double average = 0.0;
        if (levels.length != 0) {
            average = ArrayFilters.max(levels);
        }
        // Empty levels give log10(0), which is negative infinity. A negative maximum gives NaN.
        // Neither passes any greater-than threshold.
        return Math.log10(average);
    }

    @Override
    public boolean isValidLevel(double level) {
        return (level > params.getLevelThreshold());
    }

    @Override
    public boolean isValidLevelFor(double level, CategorizedRadioScan scan) {
        return true;
    }


    @Override
    public boolean isValidFor(CategorizedRadioScan scan) {
        return true;
    }

    @Override
    public boolean isBelowLevel(double level) {
        return false;
    }

    @Override
    public boolean isWithinRange(double level) {
        return (level > params.getLevelThreshold());
    }

    @Override
    public boolean isStrongLevel(double level) {
        return (level > params.getStrongLevelThreshold());
    }

    @Override
    public boolean isWeakLevel(double level) {
        return (level > params.getWeakLevelThreshold());
    }
}
