/*
 * A likelihood for negative information. It reduces residuals to their root mean square and scores
 * that value with a Gaussian kernel raised to an exponent and floored at a minimum.
 * likelihoodWithIndices additionally shrinks the array and raises the result to a power that
 * depends on the scan length.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Likelihood model for negative information.
 */
@Deprecated
public class PowerLikelihoodModel implements LikelihoodFunction {
    /**
     * These two constants set the number of shrink steps in likelihoodWithIndices: a tenth of the
     * replication count, but never fewer than two.
     */
    private static int MIN_STEPS = 2;
    private static double STEP_FRACTION = 0.1;

    private double scale;
    private double minLikelihood;

    public PowerLikelihoodModel(double scale, double minLikelihood) {
        this.scale = scale;
        this.minLikelihood = minLikelihood;
    }

    private double powerLikelihood(double u, double k) {
        // The max guarantees the result never drops below minLikelihood, however large k or u
        // gets.
        return Math.max(Math.pow(ArrayUtils.gaussianKernel(u, 0.0, scale), k), minLikelihood);
    }

    @Override
    public double likelihood(double[] scanLevels, double k) {
        if (scanLevels.length == 0) {
            // Empty input carries no evidence, so it scores as a neutral 1.0.
            return 1.0;
        } else {
            final double varianceVector = ArrayUtils.sum(ArrayUtils.squareElements(scanLevels));
            final double scanLength = scanLevels.length;

            // The root mean square of the residuals. For example, {3, 4} gives sqrt(12.5) ≈ 3.54.
            return powerLikelihood(Math.sqrt(varianceVector / scanLength), k);
        }
    }

    @Override
    public double likelihoodWithIndices(double[] scanLevels, double k, int scanLength, int replicationCount) {
        // For replicationCount 50 and scanLength 8: round(5) = 5, max(2, 5) = 5 and min(5, 8) = 5,
        // so the array is shrunk five times and the result is raised to the power 3. When
        // scanLength is below 2, the exponent is 0 and the result is 1.0.
        final int replIterCnt = Math.min(Math.max(MIN_STEPS, (int) Math.round(STEP_FRACTION * replicationCount)), scanLength);
        for (int j = 0; j < replIterCnt; ++j) {
            scanLevels = ArrayUtils.shrink(scanLevels);
        }
        return Math.pow(likelihood(scanLevels, k), scanLength - replIterCnt);
    }
}
