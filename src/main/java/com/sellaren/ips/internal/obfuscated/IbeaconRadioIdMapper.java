package com.sellaren.ips.internal.obfuscated;

/**
 * Picks ids for the map: non-empty iBeacons are keyed by their SlBeaconName when one exists, and
 * non-empty BLE_SLGENERIC ids are left out.
 */
public class IbeaconRadioIdMapper extends AbstractRadioIdMapper {
  public IbeaconRadioIdMapper(QuantityContainer quanitityContainer) {
    super(quanitityContainer);
  }

  @Override
  public BeaconIdentity selectRadioId(BeaconIdentity radioId, QuantityContainer quantityContainer) {
    if(!quantityContainer.containsQuantity(radioId)) return null;
    // An id with no stored values (an empty container: no device data) is kept as it is, whatever its type.
    if(quantityContainer.getContainer(radioId).getDeviceOs() == DeviceOs.UNDEFINED){
      return radioId;
    }
    switch (radioId.getType()) {
      case BLE_IBEACON:
        SlBeaconName result = radioId.asSlBeaconName();
        return (result!=null)?result:radioId;
      case BLE_SLGENERIC:
        return null;
      default:
        return radioId;
    }
  }
}
