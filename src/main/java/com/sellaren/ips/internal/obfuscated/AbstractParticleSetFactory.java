package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractParticleSetFactory<T extends Particle> implements ParticleSetBuilder {

  private final NavSettings settings;
  private final Dynamics dynamics;
  private final HeadingUpdate headingUpdate;
  private final ParticleUpdater transition;

  public AbstractParticleSetFactory(NavSettings settings, Dynamics dynamics, HeadingUpdate headingUpdate, ParticleUpdater transition) {
    // settings is the only constructor argument checked here; dynamics, headingUpdate and
    // transition are passed on unchecked.
    Intrinsics.checkNotNullParameter(settings, "settings");
    this.settings = settings;
    this.dynamics = dynamics;
    this.headingUpdate = headingUpdate;
    this.transition = transition;
  }

  /**
   * Create an exact replica of supplied particle.
   *
   * @param particle particle to copy. NEVER NULL
   * @return a deep copy of particle. NEVER NULL
   */
  protected abstract T copyParticle(T particle);

  /**
   * Create new particle. Needs to be overriden in every child factory
   *
   * @param position origin position
   * @param weight   weight of particle
   * @return new particle
   */
  protected abstract T createParticle(NetPosition position, double weight);

  @Override
  public ParticleFilter resample(
          ParticleFilter oldParticleSet,
          List<? extends HasPosition> grid,
          double[] weights,
          int count,
          double resampleRatio) {
    Intrinsics.checkNotNullParameter(oldParticleSet, "oldParticleSet");
    Intrinsics.checkNotNullParameter(grid, "grid");
    Intrinsics.checkNotNullParameter(weights, "weights");

    if (grid.isEmpty()) {
      return null;
    }

    // Normalize the weights
    Utilities.normalize(weights);

    // Clamps the ratio to [0,1], so resampleCnt never exceeds count.
    double rr = Math.min(Math.max(resampleRatio, 0.0), 1.0);

    // Resample the particles
    int resampleCnt = (int) Math.round(rr * count); // round ensures that resampleCnt > 0 for at least resampleRatio > 0.5
    int[] randomLocationIndcs = ParticleSetImpl.resampleIndices(weights, resampleCnt);
    // Picks resampleCnt distinct target slots out of count.
    int[] randomParticleOrder = RandomUtil.sampleIndices(count, resampleCnt);

    // This list starts with copies of the old particles, so set() replaces the chosen slots.
    List<Particle> list = new ArrayList<>(count);
    for (int i = 0; i < count; ++i) {
      @SuppressWarnings("unchecked")
      T old = (T) oldParticleSet.getParticle(i);
      list.add(copyParticle(old));
    }

    // The random particle order picks which slots get particles sampled from the grid.

    for (int i = 0; i < resampleCnt; ++i) {
      // Set particle weights
      double w = oldParticleSet.getParticle(i).getWeight();

      // Create particle
      list.set(randomParticleOrder[i],
              (createParticle(new NetPosition(grid.get(randomLocationIndcs[i]).getPosition()), w)));
    }

    // Construct particle set with particles and weights
    ParticleSetImpl particleSet = new ParticleSetImpl(list, settings, dynamics, headingUpdate, transition);
    // Gives the resampled slots the current total weight divided by count, then normalises the
    // set.
    particleSet.setWeightsByIndex(randomParticleOrder, particleSet.sumWeights() / count);

    return particleSet;
  }

  @Override
  public ParticleFilter create(List<? extends NetPosition> positions) {
    Intrinsics.checkNotNullParameter(positions, "positions");

    // Equal weights, so createWeighted normalises each particle's weight to 1/size.
    double[] w = Utilities.getOnes(positions.size());
    Intrinsics.checkNotNullExpressionValue(w, "Utilities.getOnes(positions.size)");

    return createWeighted(positions, w);
  }

  @Override
  public ParticleFilter createUniform(List<? extends NetPosition> grid, int count) {

    Intrinsics.checkNotNullParameter(grid, "grid");

    // We deal with the case where grid.length == 1 first, since we can exploit this for speedup by only creating and cloning one particle.
    // Otherwise, createFromPositions() will do it for us.
    List<T> particleList;

    // With a single grid point every particle is a copy of one particle at weight 1.0; weights are
    // not normalised in this path.
    if (grid.size() == 1) {
      NetPosition position = grid.get(0).copy();
      Intrinsics.checkNotNullExpressionValue(position, "grid[0].clone()");
      T p1 = createParticle(position, 1.0);

      particleList = new ArrayList<T>();

      for (int i : new IntRange(0, count - 1)) {
        particleList.add(copyParticle(p1));
      }

      return createSet(particleList);
    }

    // If we have more than 1 position, we need to sample them properly to
    // ensure an even concentration.

    // Creating a vector of ones that has as many elements as there are network
    // particle positions

    double[] w = Utilities.getOnes(grid.size());
    Intrinsics.checkNotNullExpressionValue(w, "w");

    // For grid we need to sample particles across the net positions.
    return createFromPositions(grid, w, count);
  }

  @Override
  public ParticleFilter createWeighted(List<? extends NetPosition> positions, double[] weights) {
    Intrinsics.checkNotNullParameter(positions, "positions");
    Intrinsics.checkNotNullParameter(weights, "weights");
    List<T> list = new ArrayList<T>(CollectionsKt.collectionSizeOrDefault(positions, 10));
    int i = 0;
    // positions and weights are read by the same index, so weights must be at least as long as
    // positions.
    for (Object item : (Iterable) positions) {
      NetPosition it = (NetPosition) item;
      if ((i < 0)) {
        CollectionsKt.throwIndexOverflow();
      }
      list.add(createParticle(it, weights[i]));
      ++i;

    }

    ParticleFilter set = createSet(list);
    // Normalisation needs a nonzero weight sum; all-zero weights produce NaN.
    set.normalize();

    return set;

  }

  /**
   * Create particle set
   *
   * @param particles list of particles to create the set
   * @return a particle set
   */
  protected abstract ParticleFilter createSet(List<? extends T> particles);

  @Override
  public ParticleFilter createFromGrid(List<? extends HasPosition> grid, double[] weights, int count) {
    Intrinsics.checkNotNullParameter(grid, "grid");
    Intrinsics.checkNotNullParameter(weights, "weights");
    // The positions are read in grid order, so they line up index for index with weights.
    List<NetPosition> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(grid, 10));
    for (HasPosition point : grid) {
      list.add(point.getPosition());
    }

    return createFromPositions(list, weights, count);
  }

  public ParticleFilter createFromPositions(List<? extends NetPosition> grid, double[] weights, int count) {
    Intrinsics.checkNotNullParameter(grid, "grid");
    Intrinsics.checkNotNullParameter(weights, "weights");

    // Normalize the weights
    Utilities.normalize(weights);

    // If grid is empty do not create particle set
    if (grid.isEmpty()) {
      return null;
    }

    // Systematic sampling from the distribution defined by grid
    int[] randomLocationIndcs = ParticleSetImpl.resampleIndices(weights, count);

    // Systematic resampling already reflects the weights, so every particle starts at 1/count,
    // e.g. 0.01 for 100 particles.
    double updatedWeight = 1.0 / count;

    List<T> particleList = new ArrayList<>(count);

    for (int i = 0; i < count; ++i) {
      // Randomly sample grid
      NetPosition pos = grid.get(randomLocationIndcs[i]).copy();
      Intrinsics.checkNotNullExpressionValue(pos, "pos");

      particleList.add(createParticle(pos, updatedWeight));
    }

    return createSet(particleList);
  }
}
