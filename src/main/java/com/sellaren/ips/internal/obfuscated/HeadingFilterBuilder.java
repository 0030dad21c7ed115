/*
 * Keeps the default factory's setup unchanged and only decides the container. The parts the
 * factory passes to createComponents are wrapped, in the same order, into a
 * DefaultPositioningComponents.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * The default positioning pipeline, handing its parts out as {@link DefaultPositioningComponents}
 * for a {@link PositionFilter}.
 */
public class HeadingFilterBuilder extends DefaultPositioningFactory {

  public HeadingFilterBuilder(NetworkMapApi networkMap, RadioMapQuery2 sampleRepository, NavSettings navSettings,
                              DeviceConfiguration deviceConfiguration) {
    super(networkMap, sampleRepository, navSettings, deviceConfiguration);
  }

  /**
   * The arguments go to the DefaultPositioningComponents constructor by position, so their order
   * must match that constructor's parameter list.
   */
  @Override
  protected PositioningComponents createComponents(ParticleFilter particles, RadioUpdateHandler radioUpdater, NetworkMapApi networkMap, NavSettings navSettings, StepDetector stepDetect, HeadingUpdater headingComputer, VerticalFilter pressureFilter, PositionSmoother positionSmoother, ParticleResampler locationUpdater, ScanSource pointEstimator, MotionModel hypothesesEstimator, ParticleSetBuilder particleSetBuilder) {
    return new DefaultPositioningComponents(particles, radioUpdater, networkMap, navSettings, stepDetect, headingComputer, pressureFilter,
        positionSmoother, locationUpdater, pointEstimator, hypothesesEstimator, particleSetBuilder);
  }
}
