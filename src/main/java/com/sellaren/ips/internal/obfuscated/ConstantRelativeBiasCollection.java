/*
 * Bundles four ConstantRelativeResidualBiasModel instances, one per radio category, for likelihood
 * scoring. The getters hand out the iBeacon and generic BLE models, and resetAll resets all four.
 * Each construction also stores the new collection in the static instance field.
 */
package com.sellaren.ips.internal.obfuscated;

public class ConstantRelativeBiasCollection implements RadioBiasModelCollection {
    /**
     * Every constructor call overwrites this, so it refers to the newest collection and stays null
     * until one is built.
     */
    public static ConstantRelativeBiasCollection instance;

    public ConstantRelativeBiasCollection() {
        this.radioBiasModel24Ghz = new ConstantRelativeResidualBiasModel();
        this.radioBiasModel5Ghz = new ConstantRelativeResidualBiasModel();
        this.radioBiasModelGenericBle = new ConstantRelativeResidualBiasModel();
        this.radioBiasModelIbeaconBle = new ConstantRelativeResidualBiasModel();
        instance = this;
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
        return "RadioBiasModelCollectionConstantRelative{radioBiasModel24Ghz=" + this.radioBiasModel24Ghz + ", radioBiasModel5Ghz=" + this.radioBiasModel5Ghz + ", radioBiasModelGenericBle=" + this.radioBiasModelGenericBle + ", radioBiasModelIbeaconBle=" + this.radioBiasModelIbeaconBle + "}";
    }

    /**
     * The 2.4 GHz and 5 GHz models are reset and printed but returned by neither getter.
     */
    public RadioBiasModel radioBiasModel24Ghz;
    public RadioBiasModel radioBiasModel5Ghz;
    public RadioBiasModel radioBiasModelGenericBle;
    public RadioBiasModel radioBiasModelIbeaconBle;
}
