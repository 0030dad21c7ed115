/*
 * Gaussian bump that evaluates to 1 at its mean, because the density is divided by its value at
 * zero offset; mirror() lazily builds and caches one kernel at -mean with the same sigma.
 */
package com.sellaren.ips.internal.obfuscated;

public class GaussianKernel implements ScalarFunction {

    private double mean;
    private double sigma;
    private GaussianKernel mirror = null;

    public GaussianKernel(double mean, double sigma) {
        this.mean = mean;
        this.sigma = sigma;
    }

    @Override
    public double evaluate(double p) {
        double shift = ArrayFilters.gaussianDensity(0.0, 0.0, sigma * sigma);
        return ArrayFilters.gaussianDensity(p, mean, sigma * sigma) / shift;
    }

    public GaussianKernel mirror() {
        if(mirror == null) {
            mirror = new GaussianKernel(-mean, sigma);
        }
        return mirror;
    }
}
