/*
 * A Gaussian-kernel likelihood over the Euclidean norm of the residuals, raised to an exponent and
 * floored at a minimum. likelihoodWithIndices scales that exponent by an impact factor and divides
 * the result by the number of residuals plus one.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Implements mappings from residuals to likelihood.
 */
public class RadioLikelihoodNormalizedGauss implements LikelihoodFunction {
    private final double variance;
    private final double minRadioLikelihood;
    private final double impactFactorForNegativeInfo;

    public RadioLikelihoodNormalizedGauss(double variance, double minRadioLikelihood, double impactFactorForNegativeInfo) {
        this.variance = variance;
        this.minRadioLikelihood = minRadioLikelihood;
        this.impactFactorForNegativeInfo = impactFactorForNegativeInfo;
    }

    private double gaussPower(double u, double normCoef) {
        // The max floors the result at minRadioLikelihood, so a single large residual cannot drive
        // the value to zero.
        return Math.max(Math.pow(ArrayUtils.gaussianKernel(u, 0.0, variance), normCoef), minRadioLikelihood);
    }

    @Override
    public double likelihood(double[] residualLevels, double k) {
        if (residualLevels.length == 0) {
            // Empty residuals give a neutral 1.0.
            return 1.0;
        } else {
            final double varianceVector = ArrayUtils.sum(ArrayUtils.squareElements(residualLevels));
            // This uses the root of the sum of squares, not the mean, so more residuals push u
            // higher. For example, {3, 4} gives u = 5.
            return gaussPower(Math.sqrt(varianceVector), k);
        }
    }

    @Override
    public double likelihoodWithIndices(double[] residualLevels, double k, int scanLength, int replicationCount) {
        // For example, k = 2 with an impact factor of 0.5 gives an exponent of 1.
        final double adjustedLikelihoodFactor = k * impactFactorForNegativeInfo;
        final double likelihood = likelihood(residualLevels, adjustedLikelihoodFactor);
        // The divisor grows with the residual count: three residuals divide by 4, and empty input
        // gives 1.0 / 1. scanLength and replicationCount do not affect the result.
        return likelihood / (residualLevels.length + 1.0);
    }

    @Override
    public String toString() {
        return "RadioLikelihoodNormalizedGauss{" +
                "variance=" + variance +
                ", minRadioLikelihood=" + minRadioLikelihood +
                ", impactFactorForNegativeInfo=" + impactFactorForNegativeInfo +
                '}';
    }
}
