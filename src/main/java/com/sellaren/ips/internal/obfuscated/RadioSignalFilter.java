/*
 * Declares one averaging method and yes/no tests that a radio likelihood criterion offers: tests
 * on a single level, on a level against a categorized scan, and on a whole scan.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Criterion that classifies per-particle radio likelihood levels and decides whether a scan can be
 * used.
 */
public interface RadioSignalFilter {

    /** The average of the levels, normalised as the criterion defines. */
    double averageLevel(double[] levels, int numSamples, int normalizationConstant);

    boolean isValidLevel(double level);

    boolean isValidLevelFor(double level, CategorizedRadioScan scan);

    boolean isValidFor(CategorizedRadioScan scan);

    boolean isBelowLevel(double level);

    boolean isWithinRange(double level);

    boolean isStrongLevel(double level);

    boolean isWeakLevel(double level);
}
