/*
 * Read-only source of the noise levels, relative threshold, bias limit and likelihood floor that
 * bias-estimating likelihood models read.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Providing configuration for non-basic models.
 */
public interface BiasParameters {
    double getProcessNoise();

    double getInitialNoise();

    double getRelativeThreshold();

    double getBiasNoise();

    double getBiasLimit();

    double getLikelihoodFloor();
}
