/*
 * Scores particles that carry their own bias estimate. evaluate first moves the particle's bias
 * mean and variance toward the summed residual, then builds residual levels with the updated mean
 * and passes them to the likelihood function. The state lives on the particle, so prepare, begin
 * and reset have nothing to do, and each evaluate call on the same particle applies one more
 * update.
 */
package com.sellaren.ips.internal.obfuscated;

public class IndividualRecursiveRelativeResidualBiasModel implements RadioBiasModel {
    public IndividualRecursiveRelativeResidualBiasModel() {
    }

    public void prepare(int totalChannels) {
    }

    private void checkParticle(HasPosition particle) {
        if (!(particle instanceof ParticleWithPositionAndBias)) {
            throw new IllegalArgumentException("In RadioBiasModelIndividualRecursiveRelativeResidual: ParticleWithPositionAndBias is expected.");
        }
    }

    public double evaluate(HasPosition particle, LikelihoodFunction model, double[] levels, double[] p, double sigma, double epsilon, boolean isVerbose) {
        this.checkParticle(particle);
        ParticleWithPositionAndBias biasedParticle = (ParticleWithPositionAndBias)particle;
        updateParticle(biasedParticle, levels, p, sigma);
        return model.likelihood(RelativeBiasModel.FUNCTIONS.residualLevels(biasedParticle.getPrimaryBias(), levels, p, sigma), epsilon);
    }

    /**
     * Kalman-style update of the particle's bias estimate and its variance.
     */
    public static void updateParticle(ParticleWithPositionAndBias particle, double[] levels, double[] p, double sigma) {
        double residual = RelativeBiasModel.FUNCTIONS.residualSum(levels, p, sigma);
        double mu = particle.getPrimaryBias();
        double var = particle.getSecondaryBias() + smoothing;
        // Example: a secondary bias of 0 gives var 0.01 and K = 0.01 / 0.11 ≈ 0.091. With mean 0
        // and residual 1, the mean becomes about 0.091 and the variance about 0.0091.
        double K = var / (var + decayScale);
        particle.setPrimaryBias(mu + K * (residual - mu));
        particle.setSecondaryBias((1.0D - K) * var);
    }

    public void begin() {
    }

    public void reset() {
    }

    private static double smoothing = 0.01D;
    private static double decayScale = 0.1D;
}
