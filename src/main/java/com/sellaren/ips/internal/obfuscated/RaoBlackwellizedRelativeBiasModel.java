/*
 * A bias model that keeps a per-particle scalar bias estimate and its variance in the particle's
 * primary and secondary bias fields. evaluate first refines that estimate with a one-step Kalman
 * update against the current scan, then scores the scan's residuals under the updated bias through
 * RelativeBiasModel.FUNCTIONS. begin, prepare and reset do nothing, so all state lives in the
 * particles. evaluate accepts only ParticleWithPositionAndBias.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

// Implements rao-blackwellized version of RelativeResidualModel
public class RaoBlackwellizedRelativeBiasModel implements RadioBiasModel {
    /**
     * Static and false by default. When it is true, the constructor fills outlierIds and the
     * process noise is scaled by the squared level metric.
     */
    private static boolean outlierFilterEnabled;
    private final BiasParameters parameters;
    /**
     * Stays empty unless the filter flag was set when the instance was constructed.
     */
    private final Set<LinkId> outlierIds;
    /**
     * Its metric over the expected levels is used only when the outlier filter is enabled.
     */
    private final SignalMetric levelScaler = MetricFactory.createDefault();

    public RaoBlackwellizedRelativeBiasModel(BiasParameters parameters) {
        this.parameters = parameters;
        outlierIds = new HashSet<>();
        if (outlierFilterEnabled) {
            // A fixed set of link ids, added only while the filter flag is on.
            outlierIds.add(new LinkId(93));
            outlierIds.add(new LinkId(94));
            outlierIds.add(new LinkId(919));
            outlierIds.add(new LinkId(920));
            outlierIds.add(new LinkId(1005));
            outlierIds.add(new LinkId(1004));
            outlierIds.add(new LinkId(1030));
            outlierIds.add(new LinkId(202));
            outlierIds.add(new LinkId(195));
            outlierIds.add(new LinkId(267));
            outlierIds.add(new LinkId(228));
        }
    }

    private static double square(double x) {
        return x * x;
    }

    @Override
    public void begin() {

    }

    @Override
    public void prepare(int scanLength) {

    }

    @Override
    public void reset() {

    }

    /**
     * Throws IllegalArgumentException for any other particle type before evaluate casts it.
     */
    private void checkParticle(HasPosition particle) {
        if (!(particle instanceof ParticleWithPositionAndBias)) {
            throw new IllegalArgumentException("In RadioBiasModelRaoBlackwellizedRelativeResidual: ParticleWithPositionAndBias is expected.");
        }
    }

    @Override
    public double evaluate(HasPosition particle, LikelihoodFunction radioLikelihoodModel, double[] expectedLevels, double[] ieLevels,
            double minLevel, double likelihoodFactor, boolean isPredict) {
        checkParticle(particle);
        final ParticleWithPositionAndBias par = (ParticleWithPositionAndBias) particle;
        // updating particle
        updateParticle(par, expectedLevels, ieLevels);
        // computing sensor model values
        final RelativeBiasModel.RelativeResidualFunctions functions = RelativeBiasModel.FUNCTIONS;
        // This is read after updateParticle, so the residuals below use the bias that was just
        // updated, not the one the particle came in with.
        final double biasEstimation = par.getPrimaryBias();
        final double[] residualLevels = functions.residualLevels(biasEstimation, expectedLevels, ieLevels, minLevel);
        // isPredict does not change this path: the particle is updated and scored in both cases.
        return radioLikelihoodModel.likelihood(residualLevels, likelihoodFactor);
    }

    public void updateParticle(ParticleWithPositionAndBias par, double[] expectedLevels, double[] ieLevels) {
        // retainAll intersects the two index lists. This keeps only the positions that pass the
        // relative-threshold test in both the expected and the measured levels.
        final List<Integer> negIndices = ArrayUtils.indicesAbove(expectedLevels, parameters.getRelativeThreshold());
        negIndices.retainAll(ArrayUtils.indicesAbove(ieLevels, parameters.getRelativeThreshold()));
        // When the filter is off, the factor is 1.0 and leaves the process noise unchanged.
        final double levelMetricSquared = outlierFilterEnabled
                ? square(levelScaler.compute(expectedLevels))
                : 1.0;
        if (outlierFilterEnabled && outlierIds.contains(par.getPosition().getLinkId())) {
            par.getWeight();
        }
        final double[] filteredExpectedLevel = ArrayUtils.select(expectedLevels, negIndices);
        final double[] filteredIeLevel = ArrayUtils.select(ieLevels, negIndices);
        // If no position survives the threshold, the bias and variance stay unchanged.
        if (filteredExpectedLevel.length == 0) {
            return;
        }
        // bias of par
        final double biasEstimation = par.getPrimaryBias();
        // bias variance
        final double biasVarianceOld = par.getSecondaryBias();
        // Adding the squared process noise to the old variance in the next step is the Kalman
        // prediction step.
        final double biasProcessNoiseSquared = square(parameters.getProcessNoise()) * levelMetricSquared;
        final double biasInitialNoiseSquared = square(parameters.getInitialNoise());
        final double biasPredictionVariance = biasVarianceOld + biasProcessNoiseSquared;
        // Each expected level is shifted by +100 to form the observation vector h. For example,
        // -70 becomes 30.
        final double[] expectedShiftedLevel = RelativeResidualUtils.shiftLevels(filteredExpectedLevel);
        final double predictedSignalError = biasPredictionVariance * ArrayUtils.dot(expectedShiftedLevel, expectedShiftedLevel);
        // The innovation variance is S = R + P·(h·h), with the squared initial noise acting as R.
        final double predictedSignalVariance = biasInitialNoiseSquared + predictedSignalError;
        // predicted residual sum
        final double[] residualLevels = RelativeBiasModel.FUNCTIONS.residualLevels(biasEstimation, filteredExpectedLevel, filteredIeLevel, parameters.getRelativeThreshold());
        final double predictedResidualSum = ArrayUtils.dot(expectedShiftedLevel, residualLevels);
        // The gain is P/S, and the bias update is that gain times h·residual.
        final double residualError = biasPredictionVariance / predictedSignalVariance;
        final double biasUpdate = predictedResidualSum * residualError;
        // updated bias variance
        final double updatedBiasVariance = biasPredictionVariance - biasPredictionVariance * predictedSignalError / predictedSignalVariance;
        final double updatedBias = biasEstimation + biasUpdate;
        par.setPrimaryBias(updatedBias);
        // The secondary bias field holds the variance, not a second bias.
        par.setSecondaryBias(updatedBiasVariance);
    }

    @Override
    public String toString() {
        return "RadioBiasModelRaoBlackwellizedRelativeResidual{"
                + '}';
    }
}
