/*
 * Bundles four RecursiveRelativeBiasModel instances, one per radio category, all built from the
 * same propagation configuration. The getters hand out the iBeacon and generic BLE models, and
 * resetAll resets all four.
 */
package com.sellaren.ips.internal.obfuscated;

public class RecursiveRelativeBiasCollection implements RadioBiasModelCollection {
    public RecursiveRelativeBiasCollection(PropagationConfig configuration) {
        this.radioBiasModel24Ghz = new RecursiveRelativeBiasModel(configuration);
        this.radioBiasModel5Ghz = new RecursiveRelativeBiasModel(configuration);
        this.radioBiasModelGenericBle = new RecursiveRelativeBiasModel(configuration);
        this.radioBiasModelIbeaconBle = new RecursiveRelativeBiasModel(configuration);
    }

    public RadioBiasModel getIbeaconBleModel() {
        return this.radioBiasModelIbeaconBle;
    }

    public RadioBiasModel getGenericBleModel() {
        return this.radioBiasModelGenericBle;
    }

    public void resetAll() {
        this.radioBiasModel24Ghz.reset();
        this.radioBiasModel5Ghz.reset();
        this.radioBiasModelGenericBle.reset();
        this.radioBiasModelIbeaconBle.reset();
    }

    public String toString() {
        return "RadioBiasModelCollectionRecursiveRelative{radioBiasModel24Ghz=" + this.radioBiasModel24Ghz + ", radioBiasModel5Ghz=" + this.radioBiasModel5Ghz + ", radioBiasModelGenericBle=" + this.radioBiasModelGenericBle + ", radioBiasModelIbeaconBle=" + this.radioBiasModelIbeaconBle + "}";
    }

    /**
     * Private, so the 2.4 GHz and 5 GHz models can only be reset and printed; nothing outside this
     * class reaches them.
     */
    private RecursiveRelativeBiasModel radioBiasModel24Ghz;
    private RecursiveRelativeBiasModel radioBiasModel5Ghz;
    private RecursiveRelativeBiasModel radioBiasModelGenericBle;
    private RecursiveRelativeBiasModel radioBiasModelIbeaconBle;
}
