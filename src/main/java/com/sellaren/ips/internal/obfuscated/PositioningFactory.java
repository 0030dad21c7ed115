/*
 * Assembles one complete positioning pipeline per create() call from a network map, an optional
 * radio sample repository, navigation settings and the device configuration. create() fixes the
 * order of work. It first builds the radio map query, then the dynamics, heading update and
 * transition from the hooks. Next come a heading updater and particle-set builder chosen by the
 * map and device, then a uniform particle set. Finally it builds adapters, radio updater, step
 * detector, smoother and resampler, all sharing that particle set. createSimulation and
 * createHeadingUpdate are final switches on the settings.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public abstract class PositioningFactory<T extends PositioningComponents> {
  private final NetworkMapApi networkMap;

  /**
   * May be null, in which case no radio map query is built.
   */
  private final RadioMapQuery2 sampleRepository;

  private final NavSettings navFilterSettings;

  private final DeviceConfiguration deviceConfiguration;

  public PositioningFactory(NetworkMapApi networkMap, RadioMapQuery2 sampleRepository, NavSettings navSettings,
                            DeviceConfiguration deviceConfiguration) {
    Intrinsics.checkNotNullParameter(networkMap, "networkMap");
    Intrinsics.checkNotNullParameter(navSettings, "navFilterSettings");
    Intrinsics.checkNotNullParameter(deviceConfiguration, "deviceConfiguration");
    this.networkMap = networkMap;
    this.sampleRepository = sampleRepository;
    this.navFilterSettings = navSettings;
    this.deviceConfiguration = deviceConfiguration;
  }

  public final T create() {
    RadioMapQuery radioMapQuery;
    // Without a sample repository the query stays null, and that null is what createRadioUpdater
    // receives.
    if (sampleRepository != null) {
      radioMapQuery = new RadioMapQuery(networkMap, sampleRepository);
    } else {
      radioMapQuery = null;
    }
    // These hooks run before the particle set exists. Their results go into the particle-set
    // builder, so a null transition is passed on as it is.
    Dynamics dynamics = createDynamics(networkMap, navFilterSettings);
    HeadingUpdate headingUpdate = createHeadingUpdate(navFilterSettings);
    ParticleUpdater transition = createTransition(networkMap);
    ParticleSetBuilder particleSetBuilder;
    HeadingUpdater headingUpdater;
    // Magnetic heading on the map takes priority over the gyro. The gyro branch needs both the
    // setting and a gyro on the device, and only it uses NetworkParticleSetFactory, which also
    // gets the map. Otherwise a PassthroughHeadingUpdater is used.
    if (networkMap.useMagneticHeading()) {
      headingUpdater = (HeadingUpdater) new MagHeadingUpdater((SensorParams) navFilterSettings);
      particleSetBuilder = (ParticleSetBuilder) new ParticleFilterFactory(navFilterSettings, dynamics, headingUpdate, transition);
    } else if (navFilterSettings.isGyroHeadingEnabled() && deviceConfiguration.hasGyro()) {
      headingUpdater = (HeadingUpdater) new GyroHeadingUpdater((SensorParams) navFilterSettings);
      particleSetBuilder = (ParticleSetBuilder) new NetworkParticleSetFactory(navFilterSettings, dynamics, headingUpdate, transition, networkMap);
    } else {
      headingUpdater = (HeadingUpdater) new PassthroughHeadingUpdater();
      particleSetBuilder = (ParticleSetBuilder) new ParticleFilterFactory(navFilterSettings, dynamics, headingUpdate, transition);
    }
    List<NetPosition> startPositions;
    // The assignment inside the condition runs only when the query exists. A null result from
    // getAllSubMaps also falls back to the map's own start positions.
    if (radioMapQuery == null || (startPositions = radioMapQuery.getAllSubMaps()) == null) {
      startPositions = networkMap.getStartPositions();
    }
    // Particles are spread uniformly over the start positions, with the count taken from the
    // settings.
    ParticleFilter particleSet = particleSetBuilder.createUniform(startPositions, navFilterSettings.getParticleCount());

    // Both adapters wrap the same particle set that the radio updater and resampler below receive.
    PointEstimatorAdapter pointEstimator = new PointEstimatorAdapter(particleSet, networkMap);
    HypothesesEstimatorAdapter hypothesesEstimator = new HypothesesEstimatorAdapter(particleSet, networkMap);

    // Receives the possibly null query and the device OS from the configuration.
    RadioUpdateHandler radioUpdater = createRadioUpdater(radioMapQuery, particleSet, particleSetBuilder, navFilterSettings, deviceConfiguration.getDeviceOs());
    // The settings are cast here and in the resampler to StepDetectorSettings and
    // SignalAvailability, and to SensorParams above. The object must implement all of these, or a
    // ClassCastException is thrown.
    StepDetector stepDetect = new StepDetector((StepDetectorSettings) navFilterSettings);
    PositionSmoother positionSmoother = new PositionSmoother(navFilterSettings);
    ParticleResampler locationUpdater = new ParticleResampler(particleSet, networkMap, particleSetBuilder, (SignalAvailability) navFilterSettings);
    // The pressure filter hook is called last, inside the argument list.
    return createComponents(particleSet, radioUpdater, networkMap, navFilterSettings, stepDetect, headingUpdater, createPressureFilter(navFilterSettings),
        positionSmoother, locationUpdater, (ScanSource) pointEstimator, (MotionModel) hypothesesEstimator, particleSetBuilder);
  }

  protected abstract RadioUpdateHandler createRadioUpdater(RadioMapQuery radioMapQuery, ParticleFilter particleSet, ParticleSetBuilder particleSetBuilder, NavSettings navSettings, DeviceOs deviceOs);

  protected abstract Dynamics createDynamics(NetworkMapApi networkMap, NavSettings navSettings);

  protected abstract VerticalFilter createPressureFilter(NavSettings navSettings);

  protected abstract ParticleUpdater createTransition(NetworkMapApi networkMap);

  protected abstract T createComponents(ParticleFilter particles, RadioUpdateHandler radioUpdater, NetworkMapApi networkMap, NavSettings navSettings, StepDetector stepDetect, HeadingUpdater headingComputer, VerticalFilter pressureFilter, PositionSmoother positionSmoother, ParticleResampler locationUpdater, ScanSource pointEstimator, MotionModel hypothesesEstimator, ParticleSetBuilder particleSetBuilder);

  /**
   * Builds the simulation for the settings' type on the factory's own map. Unlisted types fall
   * back to HeadingDependentSimulation, and a null type throws NullPointerException at the switch.
   */
  protected final ParticleSimulation createSimulation(NavSettings navSettings) {
    Intrinsics.checkNotNullParameter(navSettings, "para");
    ParticleSimulation simulation;
    switch (navSettings.getSimulationType()) {
      case HEADING_DEPENDENT_SIM:
        simulation = (ParticleSimulation) (new HeadingDependentSimulation(networkMap, navSettings));
        break;
      case HEADING_AND_JUMP_DEPENDENT_SIM:
        simulation = (ParticleSimulation) (new HeadingAndJumpDependentSimulation(networkMap, navSettings));
        break;
      case HEADING_AND_JUMP_DEPENDENT_SIM_STICK_TO_DEAD_ENDS:
        simulation = (ParticleSimulation) (new HeadingAndJumpDependentSimulationStickToDeadEnds(networkMap, navSettings));
        break;
      default:
        simulation = (ParticleSimulation) (new HeadingDependentSimulation(networkMap, navSettings));
    }

    return simulation;
  }

  /**
   * Each choice shares the factory's map and the given settings; for example,
   * HEADING_DEPENDENT_UPDATE_SOFT_DEAD_END yields HeadingDependentUpdateSoftDeadEnd. Unlisted
   * types fall back to HeadingAndDistanceDependentUpdate, and a null type throws
   * NullPointerException at the switch.
   */
  protected final HeadingUpdate createHeadingUpdate(NavSettings navSettings) {
    Intrinsics.checkNotNullParameter(navSettings, "para");
    HeadingUpdate headingUpdate;
    switch (navSettings.getHeadingUpdateType()) {
      case HEADING_AND_DISTANCE_DEPENDENT_UPDATE:
        headingUpdate = (HeadingUpdate) (new HeadingAndDistanceDependentUpdate(networkMap, navSettings));
        break;
      case HEADING_DEPENDENT_UPDATE:
        headingUpdate = (HeadingUpdate) (new HeadingDependentUpdate(networkMap, navSettings));
        break;
      case HEADING_DEPENDENT_UPDATE_SOFT_DEAD_END:
        headingUpdate = (HeadingUpdate) (new HeadingDependentUpdateSoftDeadEnd(networkMap, navSettings));
        break;
      case HEADING_DEPENDENT_UPDATE_SOFT_DEAD_END_LINK_TYPE:
        headingUpdate = (HeadingUpdate) (new HeadingDependentUpdateSoftDeadEndLinkType(networkMap, navSettings));
        break;
      case IGNORE_HEADING_UPDATE:
        headingUpdate = (HeadingUpdate) (new IgnoreHeadingUpdate(networkMap, navSettings));
        break;
      default:
        headingUpdate = (HeadingUpdate) (new HeadingAndDistanceDependentUpdate(networkMap, navSettings));
    }

    return headingUpdate;
  }
}
