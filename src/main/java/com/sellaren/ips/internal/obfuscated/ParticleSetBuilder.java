/*
 * Contract for building particle filters, either fresh from positions or grid points with uniform
 * or given weights, or by resampling part of an existing filter.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.List;

public interface ParticleSetBuilder {

  /**
   * Moves a share of the old filter's particles, set by the resample ratio, onto grid points
   * chosen by weight.
   */
  public abstract ParticleFilter resample(
          ParticleFilter oldParticleSet,
          List<? extends HasPosition> grid,
          double[] weights,
          int count,
          double resampleRatio);

  public abstract ParticleFilter create(List<? extends NetPosition> positions);

  public abstract ParticleFilter createUniform(List<? extends NetPosition> grid, int count);

  public abstract ParticleFilter createWeighted(List<? extends NetPosition> positions, double[] weights);

  public abstract ParticleFilter createFromGrid(List<? extends HasPosition> grid, double[] weights, int count);
}
