/*
 * Implements the Dynamics hooks for particles held on the network. Each hook reads the particle's
 * NetPosition, picks a distance and a heading, and lets the ParticleSimulation move that position
 * in place. Step and odometry headings go through networkMap.getValueAtPosition for the particle's
 * position, while time updates move along the particle's own link.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Motion of particles on the network map. Step and odometry headings are world headings and are
 * converted to the map frame of the particle's floor; the {@link ParticleSimulation} moves the
 * particle along the network.
 */
public class NetworkDynamics implements Dynamics {
    private final NetworkMapApi networkMap;
    private final NavSettings settings;
    private final StepSizeHelper stepSizeHelper;
    private final ParticleSimulation simulation;

    public NetworkDynamics(NetworkMapApi networkMap, NavSettings settings, StepSizeHelper stepSizeHelper, ParticleSimulation simulation) {
        this.networkMap = networkMap;
        this.settings = settings;
        this.stepSizeHelper = stepSizeHelper;
        this.simulation = simulation;
    }

    @Override
    public void applyMotionModel(Particle particle, double stepLength, double heading, Step step, boolean firstStepAfterLongBreak) {
        NetPosition position = particle.getPosition();
        // The step length is drawn per particle by stepSizeHelper, so particles given the same
        // step spread out. step and firstStepAfterLongBreak are not used here.
        simulation.move(position, stepSizeHelper.sampleStepLength(stepLength), networkMap.getValueAtPosition(heading, position));
    }

    @Override
    public void applyOdometry(Particle particle, double distance, double heading) {
        NetPosition position = particle.getPosition();
        // Math.abs drops the sign, so a negative odometry distance still moves along the heading
        // rather than against it.
        simulation.move(position, Math.abs(distance), networkMap.getValueAtPosition(heading, position));
    }

    /**
     * Moves the particle along its link by a normal draw with a spread of walking speed times the
     * elapsed seconds.
     */
    @Override
    public void applyTimeDiff(Particle particle, RadioTimeDiff timeDiff) {
        NetPosition position = particle.getPosition();
        double spread = settings.getWalkingSpeed() * timeDiff.getTimeDiffSeconds();
        double shift = RandomUtil.gaussian(0.0, spread);
        double linkHeading = networkMap.getLink(position.getLinkId()).getHeading();
        // A negative draw moves the same distance the other way along the link, by adding pi to
        // the link heading. Example: at a walking speed of 1.4 m/s and 2 s elapsed, the spread is
        // 2.8.
        simulation.move(position, Math.abs(shift), shift >= 0.0 ? linkHeading : linkHeading + Math.PI);
    }

    /**
     * Gaussian weight of the angle between the step heading (in the map frame) and the particle's
     * link, either way along the link; the variance is the heading noise squared plus the given
     * variance. Not applied on the first step after a long break.
     */
    @Override
    public void reweight(Particle particle, Step step, double varianceScale, boolean firstStepAfterLongBreak) {
        if (firstStepAfterLongBreak) {
            return;
        }
        NetPosition position = particle.getPosition();
        double heading = networkMap.getValueAtPosition(step.heading, position);
        double delta = Math.abs(AngleUtils.wrap(heading - networkMap.getLink(position.getLinkId()).getHeading()));
        // Folds the angle so that travel along the link in either direction counts as aligned: a
        // 170 degree difference becomes 10 degrees.
        delta = Math.min(delta, Math.PI - delta);
        double noise = settings.getHeadingNoise();
        double variance = noise * noise + varianceScale;
        // A variance of zero or below leaves the weight unchanged instead of dividing by zero.
        // Example: with noise 0.2 rad and scale 0, a delta of 0.2 rad gives exp(-0.04/0.08), about
        // 0.61.
        if (variance > 0.0) {
            particle.scaleWeight(Math.exp(-delta * delta / (2.0 * variance)));
        }
    }
}
