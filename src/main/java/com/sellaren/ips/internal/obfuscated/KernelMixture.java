/*
 * Combines weighted Gaussian kernels by taking the largest weighted value at p, not their sum;
 * kernels and weights are parallel lists that add keeps the same length.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.List;

public class KernelMixture implements ScalarFunction {
    private List<GaussianKernel> kernels;
    private List<Double> weights;

    public KernelMixture() {
        this.kernels = new ArrayList<>();
        this.weights = new ArrayList<>();
    }

    @Override
    public double evaluate(double p) {
        double total = 0.0;
        for (int i = 0; i < kernels.size(); i++) {
            GaussianKernel kernel = kernels.get(i);
            double weight = weights.get(i);
            double penaltyVal = kernel.evaluate(p);
            double weightedPenaltyVal = weight * penaltyVal;
            // Starting from 0 means an empty mixture returns 0 and a negative weighted value never
            // wins. Example: weighted values 0.3 and 0.7 give 0.7.
            double maxVal = Math.max(total, weightedPenaltyVal);
            total = maxVal;
        }
        return total;
    }

    public KernelMixture add(GaussianKernel kernel, double weight) {
        this.kernels.add(kernel);
        this.weights.add(weight);
        return this;
    }

    public KernelMixture addWithMirror(GaussianKernel kernel, double weight) {
        add(kernel, weight);
        add(kernel.mirror(), weight);
        return this;
    }
}
