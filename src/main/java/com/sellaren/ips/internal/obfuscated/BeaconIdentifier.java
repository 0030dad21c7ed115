/*
 * Turns an id string into an interned SlBeaconName when it has that dotted format, and otherwise
 * into an interned BeaconName holding the raw string.
 */
package com.sellaren.ips.internal.obfuscated;

public abstract class BeaconIdentifier extends BeaconIdentity  {
  public static BeaconIdentifier create(String id) {
    final SlBeaconName slIdentifier = SlBeaconName.fromString(id);
    if (slIdentifier != null) {
      return BeaconCache.intern(slIdentifier);
    } else {
      return BeaconCache.intern(BeaconName.fromName(id));
    }
  }
}
