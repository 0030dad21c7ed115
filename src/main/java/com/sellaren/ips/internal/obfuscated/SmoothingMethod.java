/*
 * Choice between no smoothing and a lambda filter for output positions.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * How output positions are smoothed (setting posSmootherMethod); NONE leaves them as they are.
 */
public enum SmoothingMethod {
    NONE,
    LAMBDA_FILTER
}
