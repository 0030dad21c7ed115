/*
 * Samples step lengths from a Gaussian centred on the detected length, reading the spread from the
 * settings on every call.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Step lengths drawn from a normal distribution around the detected length, with the step-length
 * spread of the settings ({@link NavSettings#getStepSize()}); negative draws become 0.
 */
public class StochasticStepSizeHelper implements StepSizeHelper {
    private final NavSettings settings;

    public StochasticStepSizeHelper(NavSettings settings) {
        this.settings = settings;
    }

    @Override
    public double sampleStepLength(double stepLength) {
        // The clamp keeps a wide spread from moving a particle backwards; e.g. a mean of 0.7 with
        // a draw of -0.1 yields 0.0.
        return Math.max(0.0, RandomUtil.gaussian(stepLength, settings.getStepSize()));
    }
}
