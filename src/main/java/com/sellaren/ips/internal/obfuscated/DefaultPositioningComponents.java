/*
 * Final subclass that adds no behaviour of its own. Its constructor passes all twelve arguments,
 * in the same order, to PositioningComponents, where the null checks and storage happen.
 */
package com.sellaren.ips.internal.obfuscated;

public final class DefaultPositioningComponents extends PositioningComponents {
  /**
   * The parameter named locationUpdater is the particle resampler, and it lands in the parent's
   * field of that name.
   */
  public DefaultPositioningComponents(ParticleFilter particleSet, RadioUpdateHandler radioUpdater,
                                      NetworkMapApi networkMap, NavSettings navSettings,
                                      StepDetector stepDetect, HeadingUpdater headingComputer,
                                      VerticalFilter pressureFilter,
                                      PositionSmoother positionSmoother, ParticleResampler locationUpdater,
                                      ScanSource pointEstimator,
                                      MotionModel hypothesesEstimator,
                                      ParticleSetBuilder particleSetBuilder) {
    super(particleSet, radioUpdater, networkMap, navSettings, stepDetect, headingComputer, pressureFilter, positionSmoother,
        locationUpdater, pointEstimator, hypothesesEstimator,
        particleSetBuilder);
  }
}
