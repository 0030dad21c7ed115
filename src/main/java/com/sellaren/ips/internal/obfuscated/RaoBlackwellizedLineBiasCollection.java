/*
 * Bundles four RadioBiasRaoBlackwellizedModel instances built from the same bias parameters, one
 * per radio category. The getters hand out the iBeacon and generic BLE models, and resetAll resets
 * all four.
 */
package com.sellaren.ips.internal.obfuscated;

public class RaoBlackwellizedLineBiasCollection implements RadioBiasModelCollection {
    public RaoBlackwellizedLineBiasCollection(BiasParameters configuration) {
        this.radioBiasModel24Ghz = new RadioBiasRaoBlackwellizedModel(configuration);
        this.radioBiasModel5Ghz = new RadioBiasRaoBlackwellizedModel(configuration);
        this.radioBiasModelGenericBle = new RadioBiasRaoBlackwellizedModel(configuration);
        this.radioBiasModelIbeaconBle = new RadioBiasRaoBlackwellizedModel(configuration);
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
        return "RadioBiasModelCollectionRaoBlackwellizedLineResidual{radioBiasModel24Ghz=" + this.radioBiasModel24Ghz + ", radioBiasModel5Ghz=" + this.radioBiasModel5Ghz + ", radioBiasModelGenericBle=" + this.radioBiasModelGenericBle + ", radioBiasModelIbeaconBle=" + this.radioBiasModelIbeaconBle + "}";
    }

    /**
     * Public and non-final, so a model can be swapped from outside. The 2.4 GHz and 5 GHz models
     * are reached only through these fields and are otherwise just reset and printed.
     */
    public RadioBiasModel radioBiasModel24Ghz;
    public RadioBiasModel radioBiasModel5Ghz;
    public RadioBiasModel radioBiasModelGenericBle;
    public RadioBiasModel radioBiasModelIbeaconBle;
}
