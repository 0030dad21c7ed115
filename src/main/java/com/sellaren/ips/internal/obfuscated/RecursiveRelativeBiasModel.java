/*
 * A bias model shared by all particles. Each scan, evaluate fits a per-particle slope of deviation
 * against expected level and collects it in likelihood-weighted running statistics. begin turns
 * those statistics into one measurement for a scalar Kalman filter. Once the filter's variance
 * falls below the configured bound, evaluate scores non-predict scans with the filter's mean slope
 * instead of each particle's own fit. begin reads the samples gathered since the last prepare, so
 * calling prepare first would discard them. reset clears only the filter state.
 */
package com.sellaren.ips.internal.obfuscated;

public class RecursiveRelativeBiasModel implements RadioBiasModel {
    private static final String LOG_TAG = "com.sellaren.ips.internal.obfuscated.avm";

    /**
     * Replaced with a fresh instance by each prepare call, and filled by evaluate.
     */
    protected RunningStatistics statistics = new RunningStatistics();
    private final PropagationConfig config;
    /**
     * Null until the first measurement that passes the spread check. evaluate falls back to
     * per-particle slopes while it is null.
     */
    private RecursiveState recursiveState = null;

    public RecursiveRelativeBiasModel(PropagationConfig config) {
        this.config = config;
    }

    private double square(double x) {
        return x * x;
    }

    private void updateState(RecursiveState newState) {
        final DebugLogger debugLogger = DebugLogger.getInstance();
        debugLogger.logMeasurement(newState);
        // If the measurement's variance field exceeds the squared maximum measurement standard
        // deviation, it is logged but otherwise ignored.
        if (newState.variance > square(config.getMaxMeasurementStdDev())) {
        } else if (recursiveState == null) {
            // The first accepted measurement sets the mean directly, with the squared initial
            // noise as the variance.
            recursiveState = new RecursiveState(newState.mean, square(config.getInitialNoise()));
        } else {
            // Predict step: the squared process noise widens the variance before the measurement
            // is applied.
            recursiveState.variance += square(config.getProcessNoise());
            final double stateDelta = newState.mean - recursiveState.mean;
            final double sigma = recursiveState.variance + square(config.getBiasMeasurementNoise());
            // For example, a variance of 1 after prediction and a measurement noise of 1 give
            // sigma 2 and a gain of 0.5. The mean then moves halfway to the measurement, and the
            // variance becomes 0.5.
            final double kalmanGain = recursiveState.variance / sigma;
            recursiveState.mean += kalmanGain * stateDelta;
            recursiveState.variance *= 1 - kalmanGain;
            debugLogger.logInnovation(stateDelta, sigma);
        }
        if (recursiveState != null) {
            debugLogger.logState(recursiveState);
        }
    }

    @Override
    public void begin() {
        // This is skipped when no evaluate call has added a sample since the last prepare, which
        // leaves the filter untouched.
        if (statistics.hasSamples()) {
            final RecursiveState measurement = statistics.snapshot();
            updateState(measurement);
            final DebugLogger debugLogger = DebugLogger.getInstance();
            debugLogger.logMeanLogLikelihood(statistics.getMeanLogLikelihood());
        }
    }

    @Override
    public void prepare(int scanLength) {
        // Drops the samples from the previous scan. This must follow begin if those samples are to
        // reach the filter.
        statistics = new RunningStatistics();
    }

    @Override
    public void reset() {
        // The next accepted measurement starts a new filter.
        recursiveState = null;
    }

    @Override
    public double evaluate(HasPosition particle, LikelihoodFunction likelihoodFunction, double[] expectedLevels, double[] ieLevels, double minLevel, double likelihoodFactor, boolean isPredict) {
        final double residualSum = RelativeBiasModel.FUNCTIONS.residualSum(expectedLevels, ieLevels, minLevel);
        final double[] residualLevels = RelativeBiasModel.FUNCTIONS.residualLevels(residualSum, expectedLevels, ieLevels, minLevel);
        final double radioLikelihood = likelihoodFunction.likelihood(residualLevels, likelihoodFactor);
        final int scanLength = ieLevels.length;
        // Predict calls, and scans no longer than the configured minimum, add no sample.
        if (!isPredict && scanLength > config.getMinScanLength()) {
            statistics.addSample(residualSum, residualLevels, radioLikelihood);
        }
        // With no filter state yet, each particle is scored with its own fitted slope.
        if (recursiveState == null) {
            return radioLikelihood;
        }
        // The shared mean is used only when the filter is confident enough and this is not a
        // predict call. Otherwise the per-particle fit is returned.
        if (recursiveState.variance < square(config.getMaxBiasStdDev()) && !isPredict) {
            final double[] residualLevelsWithState = RelativeBiasModel.FUNCTIONS.residualLevels(recursiveState.mean, expectedLevels, ieLevels, minLevel);
            return likelihoodFunction.likelihood(residualLevelsWithState, likelihoodFactor);
        } else
            return radioLikelihood;
    }
}
