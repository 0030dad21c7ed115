/*
 * Wraps the particle-set operations so that each particle is handled with its own heading bias
 * added to the step heading. The motion model, the heading weight update and the dynamics reweight
 * each loop over the inherited particles list and pass the corrected heading on to Dynamics or
 * HeadingUpdate.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.List;

/**
 * Particle set whose particles each carry a heading bias: the offset between the measured heading
 * and the map. Step headings are corrected by each particle's bias before the particle is moved or
 * weighted.
 */
public class NetworkParticleSet extends ParticleSetImpl {
    private final Dynamics dynamics;
    private final HeadingUpdate headingUpdate;
    private final NetworkMapApi networkMap;

    public NetworkParticleSet(List<Particle> particles, NavSettings settings, Dynamics dynamics, HeadingUpdate headingUpdate,
                              ParticleUpdater transition, NetworkMapApi networkMap) {
        super(particles, settings, dynamics, headingUpdate, transition);
        this.dynamics = dynamics;
        this.headingUpdate = headingUpdate;
        this.networkMap = networkMap;
    }

    /**
     * Particles of other types get a zero bias, so a mixed set still works and those particles use
     * the raw heading.
     */
    private static double biasOf(Particle particle) {
        return particle instanceof ParticleWithPositionAndHeadingBias
                ? ((ParticleWithPositionAndHeadingBias) particle).getHeadingBias() : 0.0;
    }

    @Override
    public void applyMotionModel(double stepLength, double heading, Step step, boolean firstStepAfterLongBreak) {
        for (Particle particle : particles) {
            dynamics.applyMotionModel(particle, stepLength, heading + biasOf(particle), step, firstStepAfterLongBreak);
        }
    }

    @Override
    public void setMotionModel(Step step) {
        for (Particle particle : particles) {
            // A new Step is built for each particle, so the caller's step is not changed. Example:
            // for a heading of 1.0 rad and a bias of 0.1 rad, the particle sees 1.1 rad.
            headingUpdate.updateWeight(particle, new Step(step.length, step.heading + biasOf(particle)));
        }
    }

    @Override
    public void reweight(Step step, double varianceScale, boolean firstStepAfterLongBreak) {
        for (Particle particle : particles) {
            dynamics.reweight(particle, new Step(step.length, step.heading + biasOf(particle)), varianceScale, firstStepAfterLongBreak);
        }
    }
}
