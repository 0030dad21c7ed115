/*
 * Supplies the default building blocks that the abstract factory's create() assembles: network
 * dynamics with a stochastic step size and a simulation chosen by settings, a CUSUM pressure
 * filter, no transition, a radio updater driven by the radio map query, and a plain
 * PositioningComponents holder. Each override is a hook called once per create(), in the order the
 * parent fixes. AdvancedPositioningFactory extends this class and replaces only the radio updater
 * hook.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

public class DefaultPositioningFactory extends PositioningFactory<PositioningComponents> {

  public DefaultPositioningFactory(NetworkMapApi networkMap, RadioMapQuery2 sampleRepository, NavSettings navSettings,
                                   DeviceConfiguration deviceConfiguration) {
    super(networkMap, sampleRepository, navSettings, deviceConfiguration);
  }

  @Override
  protected Dynamics createDynamics(NetworkMapApi networkMap, NavSettings navSettings) {
    Intrinsics.checkNotNullParameter(networkMap, "networkMap");
    Intrinsics.checkNotNullParameter(navSettings, "navFilterSettings");
    // The step size helper and the simulation read the same settings. createSimulation is the
    // parent's final switch on the simulation type, using the parent's own network map.
    StochasticStepSizeHelper stochasticStepSizeHelper = new StochasticStepSizeHelper(navSettings);
    Dynamics dynamics = (Dynamics)(new NetworkDynamics(networkMap, navSettings, (StepSizeHelper) stochasticStepSizeHelper, createSimulation(navSettings)));
    return dynamics;
  }

  @Override
  public VerticalFilter createPressureFilter(NavSettings navSettings) {
    return (VerticalFilter)this.createDefaultPressureFilter(navSettings);
  }

  /**
   * Returns null, so the particle-set builders created in the parent receive a null transition. A
   * null map still fails the check first.
   */
  @Override
  protected ParticleUpdater createTransition(NetworkMapApi networkMap) {
    Intrinsics.checkNotNullParameter(networkMap, "networkMap");
    return null;
  }

  @Override
  protected RadioUpdateHandler createRadioUpdater(RadioMapQuery radioMapQuery, ParticleFilter particles, ParticleSetBuilder particleSetBuilder, NavSettings navSettings, DeviceOs deviceOs) {
    Intrinsics.checkNotNullParameter(particleSetBuilder, "particleSetBuilder");
    Intrinsics.checkNotNullParameter(navSettings, "navFilterSettings");
    Intrinsics.checkNotNullParameter(deviceOs, "deviceOs");
    RadioUpdateHandler locationUpdater;
    // Only the query is checked, so particles may be null and are passed on as they are. The
    // advanced override requires both.
    if (radioMapQuery != null) {
      RejectionFilter locationFilters = RejectionFilterFactory.INSTANCE.createFilter((RejectionSettings)navSettings);
      RadioLinkReader radioNetMap = RadioLinkReaderFactory.create(radioMapQuery, deviceOs, navSettings.getRadioMapOptions());
      RadioLikelihoodModifier likelihoodModifier = (RadioLikelihoodModifier)(new UnitLikelihoodModifier());
      locationUpdater = (RadioUpdateHandler)(new RadioParticleUpdater(particles, particleSetBuilder, radioNetMap, likelihoodModifier, locationFilters, navSettings));
    } else {
      // With no sample repository given to the factory, the query is null and radio updates go to
      // a stub handler.
      locationUpdater = (RadioUpdateHandler)(new StubLocationUpdater());
    }

    return locationUpdater;
  }

  /**
   * Returns the base PositioningComponents type, not DefaultPositioningComponents. particles is
   * the one argument left unchecked, matching the constructor, which also accepts a null particle
   * set.
   */
  @Override
  protected PositioningComponents createComponents(ParticleFilter particles, RadioUpdateHandler radioUpdater, NetworkMapApi networkMap, NavSettings navSettings, StepDetector stepDetect, HeadingUpdater headingComputer, VerticalFilter pressureFilter, PositionSmoother positionSmoother, ParticleResampler locationUpdater, ScanSource pointEstimator, MotionModel hypothesesEstimator, ParticleSetBuilder particleSetBuilder) {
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
    return new PositioningComponents(particles, radioUpdater, networkMap, navSettings, stepDetect, headingComputer, pressureFilter, positionSmoother, locationUpdater, pointEstimator, hypothesesEstimator, particleSetBuilder);
  }

  /**
   * The settings are null-checked but not otherwise read. The filter is built from a freshly
   * constructed PressureFilterSettings.
   */
  protected CusumPressureFilter createDefaultPressureFilter(NavSettings navSettings) {
    Intrinsics.checkNotNullParameter(navSettings, "navFilterSettings");
    return new CusumPressureFilter(new PressureFilterSettings());
  }
}
