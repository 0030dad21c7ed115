/*
 * Contract for deriving one weight from a particle filter and link-type resolver.
 */
package com.sellaren.ips.internal.obfuscated;

public interface RadioLikelihoodModifier {
    double weigh(ParticleFilter particleFilter, LinkTypeResolver resolver);
}
