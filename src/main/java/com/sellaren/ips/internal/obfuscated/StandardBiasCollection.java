/*
 * Hands out one StandardBiasModel for both generic BLE and iBeacon scoring. Both getters return
 * that object and resetAll resets it, so the two groups share the same model.
 */
package com.sellaren.ips.internal.obfuscated;

public class StandardBiasCollection implements RadioBiasModelCollection {
    public StandardBiasCollection() {
        this.radioBiasModelStandard = new StandardBiasModel();
    }

    public RadioBiasModel getIbeaconBleModel() {
        return this.radioBiasModelStandard;
    }

    public RadioBiasModel getGenericBleModel() {
        return this.radioBiasModelStandard;
    }

    public void resetAll() {
        this.radioBiasModelStandard.reset();
    }

    public String toString() {
        return "RadioBiasModelCollectionStandard{radioBiasModelStandard=" + this.radioBiasModelStandard + "}";
    }

    private RadioBiasModel radioBiasModelStandard;
}
