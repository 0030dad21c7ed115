/*
 * Scores a height difference as a weighted sum of Gaussian density terms centred at mean1, mean2
 * and mean3, plus mirror terms at -mean2 and -mean3 when symmetric is set. Each term passes sigma
 * squared to gaussianDensity and the sum is not rescaled, so its size depends on the weights and
 * sigmas. The means, sigmas and epsilon are static and mutable, shared by every instance.
 */
package com.sellaren.ips.internal.obfuscated;

public class ElevationPenaltyModel implements ScalarFunction {

    public static double mean1 = 0.0;
    public static double mean2 = 0.25;
    public static double mean3 = 3.0;
    public static double sigma1 = 0.08;
    public static double sigma2 = 0.1;
    public static double sigma3 = 0.5;
    public static double epsilon = 1e-9;

    private double weight1;
    private double weight2;
    private double weight3;
    private boolean symmetric;

    public ElevationPenaltyModel(double weight1, double weight2, double weight3, boolean symmetric) {
        this.weight1 = weight1;
        this.weight2 = weight2;
        this.weight3 = weight3;
        this.symmetric = symmetric;
    }

    @Override
    public double evaluate(double p) {
        double penalty1 = weight1 * ArrayFilters.gaussianDensity(p, mean1, sigma1 * sigma1);
        double penalty2 = weight2 * ArrayFilters.gaussianDensity(p, mean2, sigma2 * sigma2);
        double penalty3 = weight3 * ArrayFilters.gaussianDensity(p, mean3, sigma3 * sigma3);

        double mirroredPenalty2 = 0.0;
        double mirroredPenalty3 = 0.0;
        // mean1 gets no mirror term; at its value 0 a mirror would coincide with it.
        if (symmetric) {
            mirroredPenalty2 = weight2 * ArrayFilters.gaussianDensity(p, -mean2, sigma2 * sigma2);
            mirroredPenalty3 = weight3 * ArrayFilters.gaussianDensity(p, -mean3, sigma3 * sigma3);
        }

        return penalty1 + penalty2 + penalty3 + mirroredPenalty2 + mirroredPenalty3;
    }
}
