package com.sellaren.ips.internal.obfuscated;
import kotlin.Pair;

/**
 * Pair of likelihood models together with the number of iterations to use.
 */
public interface ErrorModel {
    /**
     * Two likelihood models with an iteration count taken from configuration.
     */
    LikelihoodFunction getPrimaryModel();

    LikelihoodFunction getSecondaryModel();

    int getIterationCount();
}
