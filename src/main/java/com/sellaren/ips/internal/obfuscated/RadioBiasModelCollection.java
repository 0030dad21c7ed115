/*
 * Supplies the bias models for generic BLE and iBeacon scoring and resets them.
 */
package com.sellaren.ips.internal.obfuscated;

public interface RadioBiasModelCollection {
    RadioBiasModel getIbeaconBleModel();

    RadioBiasModel getGenericBleModel();

    void resetAll();
}
