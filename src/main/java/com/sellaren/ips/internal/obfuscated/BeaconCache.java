/*
 * Interns beacon identities so equal ids share one canonical instance. Each typed overload hands
 * its argument to the BeaconIdentity version and casts the result back. Every method is
 * synchronized on the class, so all lookups and inserts on the shared map happen one at a time.
 */
package com.sellaren.ips.internal.obfuscated;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class BeaconCache {
  /**
   * Values are wrapped in WeakReference because a strong value pointing at its own key would keep
   * that entry alive for good.
   */
  private static final WeakHashMap<BeaconIdentity, WeakReference<BeaconIdentity>> cache =
      new WeakHashMap<BeaconIdentity, WeakReference<BeaconIdentity>>();

  public synchronized static BeaconId intern(BeaconId id) {
    return (BeaconId)intern((BeaconIdentity)id);
  }

  public synchronized static SlBeaconName intern(SlBeaconName id) {
    return (SlBeaconName)intern((BeaconIdentity)id);
  }

  public synchronized static EddystoneUidQuantityId intern(EddystoneUidQuantityId id) {
    return (EddystoneUidQuantityId)intern((BeaconIdentity)id);
  }

  public synchronized static BeaconIdentity intern(BeaconIdentity id) {
    if (id == null) {
      return null;
    }

    WeakReference<BeaconIdentity> ref = cache.get(id);

    // A cleared reference means the earlier instance was collected, so the new id replaces it.
    if (ref != null) {
      BeaconIdentity oldId = ref.get();
      if (oldId != null) {
        return oldId;
      }
    }

    cache.put(id, new WeakReference<BeaconIdentity>(id));
    return id;
  }

  public synchronized static BeaconName intern(BeaconName id) {
    return (BeaconName)intern((BeaconIdentity)id);
  }

  public synchronized static EddystoneUid intern(EddystoneUid id) {
    return (EddystoneUid)intern((BeaconIdentity)id);
  }
}
