/*
 * Modifier that returns a constant weight of 1 whatever the filter or resolver.
 */
package com.sellaren.ips.internal.obfuscated;

public class UnitLikelihoodModifier implements RadioLikelihoodModifier {
    public UnitLikelihoodModifier() {
    }

    @Override
    public double weigh(ParticleFilter particleFilter, LinkTypeResolver resolver) {
        return 1D;
    }
}
