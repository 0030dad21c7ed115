/*
 * An ErrorModel whose primary model is a GaussianLikelihoodModel over the positive-info variance
 * and whose secondary model is a PowerLikelihoodModel over the negative-info scale. Both are
 * floored at the config's minimum radio likelihood, and the iteration count comes from the
 * negative-info iteration setting.
 */
package com.sellaren.ips.internal.obfuscated;

@Deprecated
public class NegativeInfoErrorModel implements ErrorModel {
    private final LikelihoodFunction primaryModel;
    private final LikelihoodFunction secondaryModel;

    private final PropagationConfig config;

    public NegativeInfoErrorModel(PropagationConfig config) {
        primaryModel = new GaussianLikelihoodModel(config.getPositiveInfoVariance(), config.getMinRadioLikelihood());
        secondaryModel = new PowerLikelihoodModel(config.getNegativeInfoScale(), config.getMinRadioLikelihood());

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
        return config.getNegativeInfoIterationCount();
    }
}
