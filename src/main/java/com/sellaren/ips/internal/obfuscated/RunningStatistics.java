/*
 * Accumulates scalar measurements weighted by their likelihood, together with a weighted
 * log-likelihood of each sample's residuals. It reports the weighted mean, a count-corrected
 * variance and the standard deviation, and snapshot packages the mean and the standard deviation.
 */
package com.sellaren.ips.internal.obfuscated;

public class RunningStatistics {
    private static final String LOG_TAG = "avu";

    /**
     * x is the weighted sum of measurements, y the weighted sum of their squares and n the total
     * weight. sampleNumber counts the calls.
     */
    private double x = 0;
    private double y = 0;
    private double n = 0;
    private int sampleNumber = 0;
    private double logLikelihoodSum = 0;

    public double getMean() {
        // With zero total weight the mean is reported as 0 rather than dividing by zero.
        if(n == 0) {
            return 0;
        } else {
            return x / n;
        }
    }

    /**
     * A zero radioLikelihood still increments sampleNumber, while adding nothing to the sums.
     */
    public synchronized void addSample(double measurement, double[] scanResiduals, double radioLikelihood) {
        x += radioLikelihood * measurement;
        y += radioLikelihood * measurement * measurement;
        n += radioLikelihood;
        final double logLikelihood = ArrayUtils.logLikelihood(scanResiduals);
        logLikelihoodSum += logLikelihood * radioLikelihood;
        ++sampleNumber;
    }

    public double getVariance() {
        if(sampleNumber > 1 && n != 0){
            double result = 0.0;
            final double mean = this.getMean();
            final double var = this.y / this.n - mean * mean;
            // The correction uses the sample count, not the weight. For example, samples 2 and 4
            // with weight 1 each give mean 3 and y/n = 10, so var = 1 and the corrected result is
            // 2·1/1 = 2.
            result = sampleNumber * var / (sampleNumber - 1);
            return result;
        }
        else{
            // Fewer than two samples, or zero total weight, yields the fixed fallback of 1000.
            return 1000;
        }
    }

    public double getMeanLogLikelihood() {
        // No guard here: zero total weight gives NaN or an infinity.
        return logLikelihoodSum / n;
    }

    public double getStdDev() {
        return Math.sqrt(this.getVariance());
    }

    public RecursiveState snapshot() {
        // The second argument is the standard deviation, not the variance.
        return new RecursiveState(getMean(), getStdDev());
    }

    public boolean hasSamples() {
        return sampleNumber > 0;
    }
}
