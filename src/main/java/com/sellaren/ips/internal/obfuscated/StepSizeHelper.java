/*
 * Strategy interface that turns a detected step length into one sampled length.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Draws the length a particle moves for a detected step.
 */
public interface StepSizeHelper {
    double sampleStepLength(double stepLength);
}
