/*
 * Quantity with no identity: it has no beacon form or id, reports type UNDEFINED, and writes no
 * JSON fields.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;

public class UndefinedQuantity extends Quantity {

    @Override
    public UidDataPair toBeacon(SerializationId serializationId) {
        return null;
    }

    @Override
    public BeaconIdentity getId() {
        return null;
    }

    @Override
    public BeaconType getType() {
        return BeaconType.UNDEFINED;
    }

    @Override
    public void write(JsonWriter2 writer) throws PayloadItem, IOException {
    }
}
