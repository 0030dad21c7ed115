/*
 * Hands out one SingleRelativeBiasModel for both generic BLE and iBeacon scoring, so resetAll
 * resets that single model. toString uses the same prefix as RelativeBiasCollection, so only the
 * printed model tells the two apart.
 */
package com.sellaren.ips.internal.obfuscated;

public final class SingleRelativeBiasCollection implements RadioBiasModelCollection {
    public SingleRelativeBiasCollection() {
        this.radioBiasModel = (RadioBiasModel)(new SingleRelativeBiasModel());
    }

    public RadioBiasModel getIbeaconBleModel() {
        return this.radioBiasModel;
    }

    public RadioBiasModel getGenericBleModel() {
        return this.radioBiasModel;
    }

    public void resetAll() {
        this.radioBiasModel.reset();
    }

    public String toString() {
        return "RadioBiasModelCollectionRelative{radioBiasModel=" + this.radioBiasModel + "}";
    }

    private final RadioBiasModel radioBiasModel;
}
