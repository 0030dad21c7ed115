/*
 * Scores a particle by computing residual levels with the fixed, shared bias k and passing them to
 * the likelihood function; it keeps no per-step state, so prepare, begin and reset do nothing.
 */
package com.sellaren.ips.internal.obfuscated;

public class ConstantRelativeResidualBiasModel implements RadioBiasModel {
    public ConstantRelativeResidualBiasModel() {
    }

    public void prepare(int totalChannels) {
    }

    public double evaluate(HasPosition particle, LikelihoodFunction model, double[] levels, double[] p, double sigma, double epsilon, boolean isVerbose) {
        return model.likelihood(RelativeBiasModel.FUNCTIONS.residualLevels(k, levels, p, sigma), epsilon);
    }

    public void begin() {
    }

    public void reset() {
    }

    public String toString() {
        return "RadioBiasModelConstantRelativeResidual" + " {k = " + k + "}";
    }

    private static double k = -0.38D;
}
