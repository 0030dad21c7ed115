/*
 * Hands out one shared RelativeBiasModel for both generic BLE and iBeacon scoring, so both getters
 * return the same object and resetAll has a single model to reset.
 */
package com.sellaren.ips.internal.obfuscated;

public class RelativeBiasCollection implements RadioBiasModelCollection {
    private RadioBiasModel radioBiasModel = new RelativeBiasModel();

    public RelativeBiasCollection() {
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
}
