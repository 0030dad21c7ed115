/*
 * Weighs a particle filter by one minus its elevator-link likelihood: a likelihood of 0.3 gives
 * 0.7.
 */
package com.sellaren.ips.internal.obfuscated;

public class ElevatorLikelihoodModifier implements RadioLikelihoodModifier {
    @Override
    public double weigh(ParticleFilter particleFilter, LinkTypeResolver resolver) {
        return 1D - particleFilter.computeLikelihood(LinkType.ELEVATOR, resolver);
    }
}
