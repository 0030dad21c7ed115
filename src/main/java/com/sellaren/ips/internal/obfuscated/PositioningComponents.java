package com.sellaren.ips.internal.obfuscated;

/**
 * Holds the built positioning pipeline parts. All are non-null except the particle set, which is
 * not checked here.
 */
public class PositioningComponents {
  private final ParticleFilter particleSet;

  private final RadioUpdateHandler radioUpdater;

  private final NetworkMapApi networkMap;

  private final NavSettings navFilterSettings;

  private StepDetector stepDetect;

  private HeadingUpdater headingComputer;

  private VerticalFilter pressureFilter;

  private final PositionSmoother positionSmoother;

  private final ParticleResampler locationUpdater;

  private final ScanSource pointEstimator;

  private final MotionModel hypothesesEstimator;

  private final ParticleSetBuilder particleSetBuilder;

  public PositioningComponents(ParticleFilter particleSet,
                               RadioUpdateHandler radioUpdater, NetworkMapApi networkMap,
                               NavSettings navSettings, StepDetector stepDetect,
                               HeadingUpdater headingComputer, VerticalFilter pressureFilter,
                               PositionSmoother positionSmoother, ParticleResampler locationUpdater,
                               ScanSource pointEstimator, MotionModel hypothesesEstimator,
                               ParticleSetBuilder particleSetBuilder) {
    // particleSet is not checked, unlike the other arguments.
    Intrinsics2.checkParameterIsNotNull(radioUpdater, "radioUpdater");
    Intrinsics2.checkParameterIsNotNull(networkMap, "networkMap");
    Intrinsics2.checkParameterIsNotNull(navSettings, "navFilterSettings");
    Intrinsics2.checkParameterIsNotNull(stepDetect, "stepDetect");
    Intrinsics2.checkParameterIsNotNull(headingComputer, "headingComputer");
    Intrinsics2.checkParameterIsNotNull(pressureFilter, "pressureFilter");
    Intrinsics2.checkParameterIsNotNull(positionSmoother, "positionSmoother");
    Intrinsics2.checkParameterIsNotNull(locationUpdater, "locationUpdater");
    Intrinsics2.checkParameterIsNotNull(pointEstimator, "pointEstimator");
    Intrinsics2.checkParameterIsNotNull(hypothesesEstimator, "hypothesesEstimator");
    Intrinsics2.checkParameterIsNotNull(particleSetBuilder, "particleSetBuilder");
    this.particleSet = particleSet;
    this.radioUpdater = radioUpdater;
    this.networkMap = networkMap;
    this.navFilterSettings = navSettings;
    this.stepDetect = stepDetect;
    this.headingComputer = headingComputer;
    this.pressureFilter = pressureFilter;
    this.positionSmoother = positionSmoother;
    this.locationUpdater = locationUpdater;
    this.pointEstimator = pointEstimator;
    this.hypothesesEstimator = hypothesesEstimator;
    this.particleSetBuilder = particleSetBuilder;
  }

  /**
   * Wires both listeners into the heading updater and returns it so the caller can use it.
   */
  public final HeadingUpdater setHeadingListeners(HeadingListener headingComputerListener, HeadingSource2 meanLinkHeadingProvider) {
    Intrinsics2.checkParameterIsNotNull(headingComputerListener, "headingComputerListener");
    Intrinsics2.checkParameterIsNotNull(meanLinkHeadingProvider, "meanLinkHeadingProvider");
    headingComputer.setHeadingListener(headingComputerListener);
    headingComputer.setHeadingSource(meanLinkHeadingProvider);
    return headingComputer;
  }

  /**
   * Despite its name this returns the particle set.
   */
  public final ParticleFilter getRadioMap() {
    return particleSet;
  }

  /**
   * Registers the listener on the pressure filter and returns the filter.
   */
  public final VerticalFilter setPressureListener(VerticalFilterListener pressureFilterListener) {
    Intrinsics2.checkParameterIsNotNull(pressureFilterListener, "pressureFilterListener");
    pressureFilter.setListener(pressureFilterListener);
    return pressureFilter;
  }

  /**
   * Registers the listener on the step detector and returns the detector.
   */
  public final StepDetector setStepListener(StepDetectorListener stepListener) {
    Intrinsics2.checkParameterIsNotNull(stepListener, "stepListener");
    stepDetect.setStepListener(stepListener);
    return stepDetect;
  }

  public final RadioUpdateHandler getRadioUpdater() {
    return radioUpdater;
  }

  public final NetworkMapApi getNetworkMap() {
    return networkMap;
  }

  public final NavSettings getNavFilterSettings() {
    return navFilterSettings;
  }

  public final PositionSmoother getPositionSmoother() {
    return positionSmoother;
  }

  public final ParticleResampler getLocationUpdater() {
    return locationUpdater;
  }

  public final ScanSource getPointEstimator() {
    return pointEstimator;
  }

  public final MotionModel getHypothesesEstimator() {
    return hypothesesEstimator;
  }

}
