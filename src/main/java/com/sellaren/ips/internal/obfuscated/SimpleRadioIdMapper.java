/*
 * Maps every id to itself and keeps only ids the quantity container knows, so forward and reverse
 * mapping are the same.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.ArrayList;
import java.util.List;

public class SimpleRadioIdMapper implements  RadioIdMapper{
  private final QuantityContainer quantityContainer;

  public SimpleRadioIdMapper(QuantityContainer quantityContainer){
    this.quantityContainer = quantityContainer;
  }

  @Override
  public BeaconIdentity mapRadioId(BeaconIdentity beaconIdentity) {
    // Single ids are checked with hasQuantity, while lists are filtered against getQuantities().
    if(quantityContainer.hasQuantity(beaconIdentity))
      return beaconIdentity;
    else
      return null;
  }

  @Override
  public List<BeaconIdentity> getRadioIds() {
    return getAllRadioIds();
  }

  @Override
  public List<BeaconIdentity> mapRadioIds(List<? extends BeaconIdentity> beaconIdentities) {
    List<BeaconIdentity> list = new ArrayList<>(beaconIdentities);
    // retainAll keeps input order and duplicate entries; ids not in the container are removed.
    list.retainAll(quantityContainer.getQuantities());
    return list;
  }

  public List<BeaconIdentity> getAllRadioIds(){
    return quantityContainer.getQuantityList();
  }

  @Override
  public List<BeaconIdentity> reverseMapRadioIds(List<? extends BeaconIdentity> beaconIdentities) {
    // An identity mapping is its own inverse, so the forward filter serves here.
    return mapRadioIds(beaconIdentities);
  }

}
