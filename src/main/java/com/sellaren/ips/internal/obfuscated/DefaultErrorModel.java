/*
 * An ErrorModel built from a PropagationConfig. The primary and secondary likelihood functions are
 * two separate RadioLikelihoodNormalizedGauss instances made from the same radio noise, minimum
 * likelihood and negative-info impact factor. The iteration count is the config's minimum sample
 * count.
 */
package com.sellaren.ips.internal.obfuscated;

public class DefaultErrorModel implements ErrorModel {
    private final LikelihoodFunction primaryModel;
    private final LikelihoodFunction secondaryModel;

    private final PropagationConfig config;

    public DefaultErrorModel(PropagationConfig config) {
        primaryModel = new RadioLikelihoodNormalizedGauss(config.getRadioNoise(), config.getMinRadioLikelihood(), config.getNegativeInfoImpactFactor());
        secondaryModel = new RadioLikelihoodNormalizedGauss(config.getRadioNoise(), config.getMinRadioLikelihood(), config.getNegativeInfoImpactFactor());

        this.config = config;
    }

    @Override
    public LikelihoodFunction getPrimaryModel() {
        return primaryModel;
    }

    @Override
    public LikelihoodFunction getSecondaryModel() {
        return secondaryModel;
    }

    @Override
    public int getIterationCount() {
        // This is read from the config on every call and is not cached, so it follows any change
        // the config object reports.
        return config.getMinSamples();
    }
}
