/*
 * Particle set for general particle types. It applies each update by looping over every particle
 * and passing it to one of three injected helpers: dynamics for the odometry, motion model,
 * time-difference and reweighting steps, the heading update for per-step weights, and the
 * transition for motion inputs. Weight handling and resampling come from the abstract set.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.List;

/**
 * Particle Set Impl for all general types of particles
 */

public class ParticleSetImpl extends AbstractParticleSet<Particle> {

  private final Dynamics dynamics;
  private final HeadingUpdate headingUpdate;
  private final ParticleUpdater transition;

  public ParticleSetImpl(List<Particle> particles, NavSettings settings, Dynamics dynamics, HeadingUpdate headingUpdate, ParticleUpdater transition) {
    super(particles, settings);
    this.dynamics = dynamics;
    this.headingUpdate = headingUpdate;
    this.transition = transition;
  }

  @Override
  protected Particle copyParticle(Particle particle) {
    // Resampling in clear stores a copy for each drawn index, so a particle drawn twice becomes
    // two independent objects rather than one shared object.
    return particle.copy();
  }

  @Override
  public void applyOdometry(double stepDirection, double sl) {
    for (Particle particle : particles) {
      dynamics.applyOdometry(particle, stepDirection, sl);
    }
  }

  @Override
  public void applyMotionModel(double stepLength, double stepTime, Step step, boolean firstStepAfterLongBreak) {
    for (Particle particle : particles) {
      dynamics.applyMotionModel(particle, stepLength, stepTime, step, firstStepAfterLongBreak);
    }
  }

  @Override
  public void setStateListener(RadioTimeDiff timeDiff) {
    // A zero or negative clamped gap returns early, so no particle is touched.
    if (timeDiff.getClampedNanos() <= 0L) return;
    for (Particle particle : particles) {
      Particle state = particle;
      dynamics.applyTimeDiff(state, timeDiff);
    }
  }

  @Override
  public void copyFrom(ParticleFilter particleSet) {
    if (particleSet == null) {
      return;
    }
    // A null argument leaves this set unchanged. Otherwise this set takes the list returned by the
    // other set's getParticles, and for an AbstractParticleSet that is its own list, so the two
    // sets then share the same list and particles.
    particles = (List<Particle>) particleSet.getParticles();
  }

  @Override
  public void applyMotionInput(MotionInput motionInput) {
    for (Particle particle : particles) {
      Particle itState = particle;
      transition.apply(itState, motionInput);
    }
  }

  @Override
  public void setMotionModel(Step step) {
    for (Particle particle : particles) {
      // Each particle's weight is changed from the step through the heading update, and the
      // weights are not renormalized here.
      headingUpdate.updateWeight(particle, step);
    }
  }

  @Override
  public void reweight(Step step, double z, boolean firstStepAfterLongBreak) {
    for (Particle particle : particles) {
      Particle itState = particle;
      dynamics.reweight(itState, step, z, firstStepAfterLongBreak);
    }
  }

  @Override
  public Point2 getSettings() {
    // A new zero point is returned on each call.
    return new Point2(0.0, 0.0);
  }
}
