/*
 * Bundles four RaoBlackwellizedRelativeBiasModel instances, one per radio category, each built
 * from the same bias parameters. The iBeacon and generic BLE models are handed out by the getters,
 * and resetAll resets all four.
 */
package com.sellaren.ips.internal.obfuscated;

public class RaoBlackwellizedRelativeBiasCollection implements RadioBiasModelCollection {
    public RaoBlackwellizedRelativeBiasCollection(BiasParameters configuration) {
        this.radioBiasModel24Ghz = new RaoBlackwellizedRelativeBiasModel(configuration);
        this.radioBiasModel5Ghz = new RaoBlackwellizedRelativeBiasModel(configuration);
        this.radioBiasModelGenericBle = new RaoBlackwellizedRelativeBiasModel(configuration);
        this.radioBiasModelIbeaconBle = new RaoBlackwellizedRelativeBiasModel(configuration);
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
        return "RadioBiasModelCollectionRaoBlackwellizedRelative{radioBiasModel24Ghz=" + this.radioBiasModel24Ghz + ", radioBiasModel5Ghz=" + this.radioBiasModel5Ghz + ", radioBiasModelGenericBle=" + this.radioBiasModelGenericBle + ", radioBiasModelIbeaconBle=" + this.radioBiasModelIbeaconBle + "}";
    }

    /**
     * Public and non-final, so outside code can replace a model. The 2.4 GHz and 5 GHz models are
     * reached only here and are otherwise just reset and printed.
     */
    public RadioBiasModel radioBiasModel24Ghz;
    public RadioBiasModel radioBiasModel5Ghz;
    public RadioBiasModel radioBiasModelGenericBle;
    public RadioBiasModel radioBiasModelIbeaconBle;
}
