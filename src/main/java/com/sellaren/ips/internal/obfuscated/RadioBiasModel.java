package com.sellaren.ips.internal.obfuscated;

/**
 * A stateful per-step model that turns particle and measured levels into a likelihood.
 */
public interface RadioBiasModel {
    /**
     * Called before likelihood evaluations of a filter step taking place.
     * Paired with begin
     */
    void prepare(int totalChannels);

    /**
     * Evaluates a single particle pose to a likelihood
     */
    double evaluate(HasPosition particle, LikelihoodFunction model, double[] particleLevels, double[] p, double sigma, double epsilon, boolean isVerbose);

    /**
     * Called after likelihood evaluations of a filter step took place.
     */
    void begin();

    /**
     * Clears state carried across filter steps.
     */
    void reset();
}
