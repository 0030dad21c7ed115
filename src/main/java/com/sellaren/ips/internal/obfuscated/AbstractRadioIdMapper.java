/*
 * Builds, once at construction, a two-way map between ids chosen by the subclass's selectRadioId
 * and the container's own ids, then answers forward lookups (chosen id to container id) and
 * reverse lookups through that map. The batch methods apply the single lookups and drop ids that
 * have no entry.
 */
package com.sellaren.ips.internal.obfuscated;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractRadioIdMapper implements RadioIdMapper {
  private final BiMap<BeaconIdentity, BeaconIdentity> idMap;

  /**
   * selectRadioId runs here, inside the superclass constructor, so a subclass override cannot rely
   * on its own fields being set yet.
   */
  public AbstractRadioIdMapper(QuantityContainer quanitityContainer){
    idMap = buildIdMap(quanitityContainer);
  }

  private BiMap<BeaconIdentity, BeaconIdentity> buildIdMap(QuantityContainer quantityContainer) {
    BiMap<BeaconIdentity, BeaconIdentity> result = HashBiMap.create();
    for(BeaconIdentity id:quantityContainer.getQuantities()){
      BeaconIdentity newId = selectRadioId(id, quantityContainer);
      if(newId!=null){
        // Keyed by the selected id; if two container ids select the same id, the later put
        // replaces the earlier entry.
        result.put(newId,id);
      }
    }
    return result;
  }

  @Override
  public BeaconIdentity mapRadioId(BeaconIdentity beaconIdentity) {
    return idMap.get(beaconIdentity);
  }

  /**
   * Returns the id under which radioId is stored in the map, or null if radioId is not mapped.
   */
  abstract BeaconIdentity selectRadioId(BeaconIdentity radioId, QuantityContainer quantityContainer);

  @Override
  public List<BeaconIdentity> getRadioIds() {
    // Returns the container ids held in the map, which are the values of the forward map, not the
    // selected ids.
    return new ArrayList<>(idMap.inverse().keySet());
  }

  @Override
  public List<BeaconIdentity> mapRadioIds(List<? extends BeaconIdentity> beaconIdentities) {
    List<BeaconIdentity> result = new ArrayList<>();
    for(BeaconIdentity id:beaconIdentities){
      BeaconIdentity newId = mapRadioId(id);
      if(newId!=null) {
        result.add(newId);
      }
    }
    return result;
  }

  public BeaconIdentity reverseMapRadioId(BeaconIdentity beaconIdentity) {
    return idMap.inverse().get(beaconIdentity);
  }

  @Override
  public List<BeaconIdentity> reverseMapRadioIds(List<? extends BeaconIdentity> beaconIdentities) {
    List<BeaconIdentity> result = new ArrayList<>();
    for(BeaconIdentity id:beaconIdentities){
      BeaconIdentity newId = reverseMapRadioId(id);
      if(newId!=null) {
        result.add(newId);
      }
    }
    return result;
  }


}
