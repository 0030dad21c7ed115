/*
 * Judges radio scans by a likelihood score. computeScore evaluates the scan levels under a
 * relative bias model with a normalized Gaussian likelihood. averageLevel turns the result into a
 * negative log value per sample, where lower means a better fit. Level checks therefore pass below
 * their thresholds, and score checks pass above theirs.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Used to create a criterion based on the likelihood of measurement set to filter out unwanted measurements
 */
public class LikelihoodStepCriterion implements RadioSignalFilter {
    private final PropagationConfig params;

    public LikelihoodStepCriterion(PropagationConfig params) {
        this.params = params;
    }

    /**
     * Example: deviation 0 and variance 1/(2π) give log10(1)=0, so the result is 0.
     */
    public static double gaussianLogLikelihood(double deviation, double variance) {
        double normal_pdf = -(deviation + 0.5 * Math.log10(2.0 * Math.PI * variance)) * 2.0 * Math.log(10.0);
        return normal_pdf;
    }

    /**
     * Example: levels summing to 6 over 3 entries average 1 when normalized over a window constant
     * of 6, and 2 otherwise.
     */
    private double averageOverWindow(double levels[], int normalizationConstant) {
        double average;
        if (params.isNormalizedOverWindow()) {
            average = ArrayFilters.sum(levels) / normalizationConstant;
        } else // average over actual number of measurements
        {
            average = ArrayFilters.sum(levels) / levels.length;
        }
        return average;
    }

    @Override
    public double averageLevel(double levels[], int numSamples, int normalizationConstant) {
        // Returns NaN for empty levels or zero samples. Every comparison with NaN is false, so
        // such a level passes none of the threshold checks.
        if (levels.length == 0 || numSamples == 0)
            return Double.NaN;

        double averageLevel = averageOverWindow(levels, normalizationConstant);
        // Example: an average of e^-5 over 10 samples gives 2·5/10 = 1.0.
        return -Math.log(averageLevel) * 2.0 / numSamples;
    }

    @Override
    public boolean isValidLevel(double level) {
        return (level < params.getLikelihoodThreshold());
    }

    @Override
    public boolean isValidLevelFor(double level, CategorizedRadioScan scan) {
        double score = computeScore(scan);
        // Passes on a high enough score alone; otherwise the score must exceed the level scaled by
        // the score factor.
        if (score > params.getScoreThreshold()) {
            return true;
        }

        return score > (params.getScoreFactor()) * level;
    }

    @Override
    public boolean isValidFor(CategorizedRadioScan scan) {
        // Recomputes the score and logs it again, because each call builds new model and
        // likelihood objects.
        double score = computeScore(scan);
        return score > params.getMinScore();
    }

    public double computeScore(CategorizedRadioScan scan) {
        RadioBiasModel model = new RelativeBiasModel();

        RadioLikelihoodNormalizedGauss likelihood =
                new RadioLikelihoodNormalizedGauss(params.getRadioNoise(), params.getMinRadioLikelihood(), params.getNegativeInfoImpactFactor());

        double[] levels = CategorizedRadioScan.toLevelArray(scan.getGenericMeasurements());
        // Gives every measurement the same weight, params.getMeasurementWeight().
        double evaluated = model.evaluate(
                null, likelihood,
                ArrayFilters.scale(ArrayFilters.ones(levels.length), params.getMeasurementWeight()),
                levels,
                params.getSigma(),
                1.0,
                false);

        // The single evaluated value with constant 1 becomes an average over the scan's level
        // count. Example: evaluated e^-4 with 8 levels gives 1.0.
        double score = averageLevel(new double[]{evaluated}, levels.length, 1);
        DebugLogger.getInstance().logScore(score);
        return score;
    }

    @Override
    public boolean isBelowLevel(double level) {
        // Holds when the level is above the likelihood threshold scaled by the configured factor.
        return (level > (params.getLikelihoodThreshold() * params.getLikelihoodThresholdFactor()));
    }

    @Override
    public boolean isWithinRange(double level) {
        return (level < params.getLikelihoodThreshold());
    }

    @Override
    public boolean isStrongLevel(double level) {
        return (level < params.getStrongLikelihoodThreshold());
    }

    @Override
    public boolean isWeakLevel(double level) {
        return (level < params.getWeakLikelihoodThreshold());
    }
}
