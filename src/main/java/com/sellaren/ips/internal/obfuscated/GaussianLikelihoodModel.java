/*
 * A Gaussian likelihood that reduces a residual array to its root-mean-square value. It scores
 * that value against a Gaussian density with the given variance, raised to an exponent and floored
 * at a minimum likelihood.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Gaussian likelihood model for positive information.
 */
@Deprecated
public class GaussianLikelihoodModel implements LikelihoodFunction {
    private double variance;
    private double minLikelihood;

    public GaussianLikelihoodModel(double variance, double minLikelihood) {
        this.variance = variance;
        this.minLikelihood = minLikelihood;
    }

    private double gaussPower(double u, double normCoef) {
        final double density = ArrayUtils.gaussianPdf(u, 0.0, variance);
        final double peakDensity = ArrayUtils.gaussianPdf(0.0, 0.0, variance);
        // Dividing by the peak density and multiplying by it again keeps the result at the peak
        // density when u is 0, whatever the exponent. The max keeps the result from dropping below
        // minLikelihood.
        return Math.max(Math.pow(density / peakDensity, normCoef) * peakDensity, minLikelihood);
    }

    @Override
    public double likelihood(double[] residualLevels, double k) {
        if (residualLevels.length == 0) {
            // Empty input is scored as a zero residual, so it returns the peak density (or
            // minLikelihood if that is larger) rather than 1.
            return gaussPower(0.0, k);
        } else {
            final double varianceVector = ArrayUtils.sum(ArrayUtils.squareElements(residualLevels));
            final double scanLength = residualLevels.length;
            // This is the root mean square of the residuals. For example, residuals {3, 4} give
            // sqrt(25 / 2) ≈ 3.54.
            return gaussPower(Math.sqrt(varianceVector / scanLength), k);
        }
    }

    @Override
    public double likelihoodWithIndices(double[] scanLevels, double k, int scanLength, int replicationCount) {
        // scanLength and replicationCount do not affect the result here.
        return likelihood(scanLevels, k);
    }
}
