/*
 * Default factory that picks the particle kind from the configured radio bias model and wraps
 * particle lists in a ParticleSetImpl. The inherited builder methods make particles through
 * createParticle and copyParticle, and most of them build the set through createSet.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ParticleFilterFactory extends AbstractParticleSetFactory<Particle> {
    private final NavSettings settings;
    private final Dynamics dynamics;
    private final HeadingUpdate headingUpdate;
    private final ParticleUpdater transition;

    public ParticleFilterFactory(NavSettings settings,
                                 Dynamics dynamics,
                                 HeadingUpdate headingUpdate,
                                 ParticleUpdater transition) {
        super(settings, dynamics, headingUpdate, transition);
        Intrinsics.checkNotNullParameter(settings, "settings");
        this.settings = settings;
        this.dynamics = dynamics;
        this.headingUpdate = headingUpdate;
        this.transition = transition;
    }

    /**
     * A null result from copy fails the Kotlin check with an exception, so callers always get a
     * particle back.
     */
    @Override
    protected Particle copyParticle(Particle particle) {
        Intrinsics.checkNotNullParameter(particle, "particle");
        Particle p2 = particle.copy();
        Intrinsics.checkNotNullExpressionValue(p2, "particle.clone()");
        return p2;
    }

    @Override
    protected Particle createParticle(NetPosition netPos, double weight) {
        Particle p;
        Intrinsics.checkNotNullParameter(netPos, "netPos");
        // Each of the three listed bias models gets a particle that starts with its own initial
        // bias state. The two relative models differ only in the last argument, 100.0 versus 1.0.
        // Any other model type falls to the plain position particle, and a null model type throws
        // NullPointerException at the switch.
        switch (settings.getRadioBiasModelType()) {
            case RAO_BLACKWELLIZED_LINE: {
                // The line model starts from a zero vector and a diagonal matrix with entries 10
                // and 100.
                p = new ParticleWithPositionAndBiasLineModel(netPos, weight, new Vector2(0.0, 0.0), Matrix2.factory.diagonal(new double[]{10.0, 100.0}));
            }
            break;
            case RAO_BLACKWELLIZED_RELATIVE: {
                p = new ParticleWithPositionAndBias(netPos, weight, 0.0, 100.0);
            }
            break;
            case INDIVIDUAL_RECURSIVE_RELATIVE: {
                p = new ParticleWithPositionAndBias(netPos, weight, 0.0, 1.0);
            }
            break;
            default: {
                p = new ParticleWithPosition(netPos, weight);
            }
            break;
        }
        return p;
    }

    @Override
    protected ParticleFilter createSet(List<? extends Particle> particles) {
        Intrinsics.checkNotNullParameter(particles, "particles");
        // The unchecked cast hands the caller's list to the set as it is, without copying it.
        return new ParticleSetImpl((List<Particle>)particles, settings, dynamics, headingUpdate, transition);
    }
}
