/*
 * Passes every constructor argument to the default factory unchanged and overrides only the radio
 * updater hook.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * The default positioning pipeline without radio updates: particles move on steps and pressure
 * only, and the radio updater is the stub.
 */
public class DeadReckoningFilterBuilder extends DefaultPositioningFactory {

  public DeadReckoningFilterBuilder(NetworkMapApi networkMap, RadioMapQuery2 sampleRepository, NavSettings navSettings,
                                    DeviceConfiguration deviceConfiguration) {
    super(networkMap, sampleRepository, navSettings, deviceConfiguration);
  }

  @Override
  protected RadioUpdateHandler createRadioUpdater(RadioMapQuery radioMapQuery, ParticleFilter particles, ParticleSetBuilder particleSetBuilder, NavSettings navSettings, DeviceOs deviceOs) {
    return new StubLocationUpdater();
  }
}
