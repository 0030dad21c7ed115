/*
 * Builds network particle sets whose particles each carry a heading bias. The base factory's
 * creation and resampling paths call copyParticle and createParticle, which here copy or make
 * ParticleWithPositionAndHeadingBias instances. Its createSet wraps the list in a
 * NetworkParticleSet that shares this factory's settings, dynamics, heading update, transition and
 * network map.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class NetworkParticleSetFactory extends AbstractParticleSetFactory {

  /**
   * These are kept here as well as in the base class because the base class's fields are private,
   * and createNetworkSet needs them.
   */
  private final NavSettings settings;
  private final Dynamics dynamics;
  private final HeadingUpdate headingUpdate;
  private final ParticleUpdater transition;
  private final NetworkMapApi networkMap;

  public NetworkParticleSetFactory(NavSettings settings, Dynamics dynamics, HeadingUpdate headingUpdate,
                                   ParticleUpdater transition, NetworkMapApi networkMap) {
    super(settings, dynamics, headingUpdate, transition);
    Intrinsics.checkNotNullParameter(settings, "settings");
    Intrinsics.checkNotNullParameter(networkMap, "networkMap");
    this.settings = settings;
    this.dynamics = dynamics;
    this.headingUpdate = headingUpdate;
    this.transition = transition;
    this.networkMap = networkMap;
  }


  @Override
  public Particle copyParticle(Particle particle) {
    // The cast means any particle that is not a ParticleWithPositionAndHeadingBias, including one
    // from an old set passed to resample, fails with ClassCastException.
    return copyHeadingBiasParticle((ParticleWithPositionAndHeadingBias) particle);
  }

  @Override
  public Particle createParticle(NetPosition netPos, double weight) {
    return createHeadingBiasParticle(netPos, weight);
  }

  protected ParticleWithPositionAndHeadingBias copyHeadingBiasParticle(ParticleWithPositionAndHeadingBias particle) {
    Intrinsics.checkNotNullParameter(particle, "particle");
    return new ParticleWithPositionAndHeadingBias(particle);
  }

  protected ParticleWithPositionAndHeadingBias createHeadingBiasParticle(NetPosition netPos, double weight) {
    Intrinsics.checkNotNullParameter(netPos, "netPos");

    // Uniform random heading bias in [-PI, PI)
    double headingBias = RandomUtil.nextDouble2() * 2 * Math.PI - Math.PI;
    // For example, a draw of 0.25 gives 0.25 * 2π − π = −π/2, and a draw of 0.75 gives π/2.
    return new ParticleWithPositionAndHeadingBias(netPos, weight, headingBias);
  }

  @Override
  public ParticleFilter createSet(List list) {
    return createNetworkSet(list);
  }

  protected NetworkParticleSet createNetworkSet(List<? extends ParticleWithPositionAndHeadingBias> particles) {
    Intrinsics.checkNotNullParameter(particles, "particles");
    return new NetworkParticleSet((List) particles, settings, dynamics, headingUpdate, transition, networkMap);
  }
}
