/*
 * Maps a residual array and an exponent k to a likelihood, with a variant that also receives the
 * scan length and a replication count.
 */
package com.sellaren.ips.internal.obfuscated;

public interface LikelihoodFunction {
    double likelihood(double[] scanLevels, double k);

    double likelihoodWithIndices(double[] scanLevels, double k, int scanLength, int replicationCount);
}
