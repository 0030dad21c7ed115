/*
 * Holds the positioning parts built by a PositioningFactory and hands them out. Every constructor
 * argument except the particle set is null-checked. The step detector, heading updater and
 * pressure filter are reachable only through setters that attach listeners and then return the
 * part, so a caller obtains each of them by wiring it. The remaining parts have plain getters.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

public class PositioningComponents {
  /**
   * May be null, and is returned by getRadioMap.
   */
  private final ParticleFilter particleSet;

  private final RadioUpdateHandler radioUpdater;

  private final NetworkMapApi networkMap;

  private final NavSettings navFilterSettings;

  /**
   * Not final and has no plain getter; setStepListener is the only way to reach it.
   */
  private StepDetector stepDetect;

  private HeadingUpdater headingComputer;

  private VerticalFilter pressureFilter;

  private final PositionSmoother positionSmoother;

  /**
   * The particle resampler, returned by getLocationUpdater.
   */
  private final ParticleResampler locationUpdater;

  /**
   * The point estimator adapter over the particle set, typed as ScanSource.
   */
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
    // Kotlin's checkNotNullParameter throws on a null argument, naming it. particleSet has no
    // check.
    Intrinsics.checkNotNullParameter(radioUpdater, "radioUpdater");
    Intrinsics.checkNotNullParameter(networkMap, "networkMap");
    Intrinsics.checkNotNullParameter(navSettings, "navFilterSettings");
    Intrinsics.checkNotNullParameter(stepDetect, "stepDetect");
    Intrinsics.checkNotNullParameter(headingComputer, "headingComputer");
    Intrinsics.checkNotNullParameter(pressureFilter, "pressureFilter");
    Intrinsics.checkNotNullParameter(positionSmoother, "positionSmoother");
    Intrinsics.checkNotNullParameter(locationUpdater, "locationUpdater");
    Intrinsics.checkNotNullParameter(pointEstimator, "pointEstimator");
    Intrinsics.checkNotNullParameter(hypothesesEstimator, "hypothesesEstimator");
    Intrinsics.checkNotNullParameter(particleSetBuilder, "particleSetBuilder");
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
   * Both arguments must be non-null. They are set on the same updater, which is then returned so
   * the caller can wire and obtain it in one call.
   */
  public final HeadingUpdater setHeadingListeners(HeadingListener headingComputerListener, HeadingSource2 meanLinkHeadingProvider) {
    Intrinsics.checkNotNullParameter(headingComputerListener, "headingComputerListener");
    Intrinsics.checkNotNullParameter(meanLinkHeadingProvider, "meanLinkHeadingProvider");
    headingComputer.setHeadingListener(headingComputerListener);
    headingComputer.setHeadingSource(meanLinkHeadingProvider);
    return headingComputer;
  }

  /**
   * Returns the particle set, which may be null.
   */
  public final ParticleFilter getRadioMap() {
    return particleSet;
  }

  /**
   * Attaches the listener and returns the pressure filter.
   */
  public final VerticalFilter setPressureListener(VerticalFilterListener pressureFilterListener) {
    Intrinsics.checkNotNullParameter(pressureFilterListener, "pressureFilterListener");
    pressureFilter.setListener(pressureFilterListener);
    return pressureFilter;
  }

  /**
   * Attaches the listener and returns the step detector.
   */
  public final StepDetector setStepListener(StepDetectorListener stepListener) {
    Intrinsics.checkNotNullParameter(stepListener, "stepListener");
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
