package com.sellaren.ips.internal.obfuscated;

import java.util.List;

/**
 * Mapping methods may drop ids that cannot be mapped instead of returning null entries.
 */
public interface RadioIdMapper {
  BeaconIdentity mapRadioId(BeaconIdentity beaconIdentity);

  /**@return a list of all of beaconIdentities which can be mapped through this mapper.
   */
  List<BeaconIdentity> getRadioIds();

  List<BeaconIdentity> mapRadioIds(List<? extends BeaconIdentity> beaconIdentities);

  List<BeaconIdentity> reverseMapRadioIds(List<? extends BeaconIdentity> beaconIdentities);
}
