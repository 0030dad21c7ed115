/*
 * Adds two id collections, recently seen and never seen, to an existing categorized scan without
 * filtering it again. The base fields come from the given scan through the copy constructor, so
 * the measurement lists are the same objects.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Collection;
import java.util.Set;

public class CategorizedRadioScanForNegInfo extends CategorizedRadioScan {
  private final Collection<BeaconIdentity> radioIdsRecentlySeen;
  private final Set<BeaconIdentity> radioIdsNeverSeen;

  public CategorizedRadioScanForNegInfo(CategorizedRadioScan scan,
      Collection<BeaconIdentity> radioIdsRecentlySeen,
      Set<BeaconIdentity> radioIdsNeverSeen) {
    super(scan);
    // Both collections are stored as passed, with no null check and no copy.
    this.radioIdsRecentlySeen = radioIdsRecentlySeen;
    this.radioIdsNeverSeen = radioIdsNeverSeen;
  }

  public Collection<BeaconIdentity> getRadioIdsRecentlySeen() {
    return radioIdsRecentlySeen;
  }

  public Set<BeaconIdentity> getRadioIdsNeverSeen() {
    return radioIdsNeverSeen;
  }

  @Override
  public String toString() {
    return "CategorizedRadioScanForNegInfo{" +
        "radioIdsRecentlySeen=" + radioIdsRecentlySeen +
        ", radioIdsNeverSeen=" + radioIdsNeverSeen +
        "} " + super.toString();
  }
}
