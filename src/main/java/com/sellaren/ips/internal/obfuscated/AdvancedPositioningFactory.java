/*
 * Builds the same positioning parts as its parent, but swaps in a radio updater that also computes
 * link likelihoods from the building map. Only createRadioUpdater is overridden. The parent's
 * create() calls it once, passing the radio map query and the particle set it has just built. If
 * either of those is null, a stub updater is returned instead.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.Intrinsics;

public final class AdvancedPositioningFactory extends DefaultPositioningFactory {
  /**
   * Kept here as well because the parent's field is private. It is cast to BuildingMapView when
   * the likelihood calculator is built.
   */
  private final NetworkMapApi networkMap;

  public AdvancedPositioningFactory(NetworkMapApi networkMap,
                                    RadioMapQuery2 sampleRepository, NavSettings navSettings,
                                    DeviceConfiguration deviceConfiguration) {
    super(networkMap, sampleRepository, navSettings, deviceConfiguration);
    this.networkMap = networkMap;
  }

  @Override
  protected RadioUpdateHandler createRadioUpdater(RadioMapQuery radioMapQuery, ParticleFilter particles, ParticleSetBuilder particleSetBuilder, NavSettings navSettings, DeviceOs deviceOs) {
    Intrinsics.checkNotNullParameter(particleSetBuilder, "particleSetBuilder");
    Intrinsics.checkNotNullParameter(navSettings, "navFilterSettings");
    Intrinsics.checkNotNullParameter(deviceOs, "deviceOs");
    RadioUpdateHandler locationUpdater;
    // Both the query and the particle set must be non-null here, whereas the parent override
    // checks only the query.
    if (radioMapQuery != null && particles != null) {
      RejectionFilter locationFilters = RejectionFilterFactory.INSTANCE.createFilter((RejectionSettings)navSettings);
      RadioLinkReader radioNetMap = RadioLinkReaderFactory.create(radioMapQuery, deviceOs, navSettings.getRadioMapOptions());
      Intrinsics.checkNotNullExpressionValue(radioNetMap, "radioNetMap");
      RadioLikelihoodModifier likelihoodModifier = (RadioLikelihoodModifier)(new UnitLikelihoodModifier());
      // This cast throws ClassCastException unless the map given to the constructor also
      // implements BuildingMapView.
      BuildingMapView storage = (BuildingMapView)networkMap;
      RadioLikelihoodCalculator likelihoodCalculator = new RadioLikelihoodCalculator(storage);
      locationUpdater = (RadioUpdateHandler)(new ProximityParticleUpdater(particles, particleSetBuilder, radioNetMap, likelihoodModifier, locationFilters, navSettings, likelihoodCalculator));
    } else {
      locationUpdater = (RadioUpdateHandler)(new StubLocationUpdater());
    }

    return locationUpdater;
  }
}
