/*
 * Maps an id to itself when the given container holds it, and to null otherwise, so unknown ids
 * drop out.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Keys every id of the container by itself, with no platform filtering.
 */
public class DefaultRadioIdMapper extends AbstractRadioIdMapper {
  public DefaultRadioIdMapper(QuantityContainer quantityContainer) {
    super(quantityContainer);
  }

  @Override
  public BeaconIdentity selectRadioId(BeaconIdentity radioId, QuantityContainer quantityContainer) {
    return quantityContainer.containsQuantity(radioId) ? radioId : null;
  }
}
