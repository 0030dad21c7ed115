/*
 * Two-way mapping between beacon identities and their compact serialization ids.
 */
package com.sellaren.ips.internal.obfuscated;

public interface QuantityLookup {
    BeaconIdentity lookupQuantity(SerializationId serializationId);

    SerializationId lookupIndex(BeaconIdentity beaconIdentity);
}
