/*
 * Bundles four IndividualRecursiveRelativeResidualBiasModel instances, one per radio category. The
 * getters hand out the iBeacon and generic BLE models, and resetAll resets all four. Those models
 * keep their bias state on each particle, so resetAll leaves the particles' estimates as they are.
 */
package com.sellaren.ips.internal.obfuscated;

public class IndividualRecursiveRelativeBiasCollection implements RadioBiasModelCollection {
    public IndividualRecursiveRelativeBiasCollection() {
        this.radioBiasModel24Ghz = new IndividualRecursiveRelativeResidualBiasModel();
        this.radioBiasModel5Ghz = new IndividualRecursiveRelativeResidualBiasModel();
        this.radioBiasModelGenericBle = new IndividualRecursiveRelativeResidualBiasModel();
        this.radioBiasModelIbeaconBle = new IndividualRecursiveRelativeResidualBiasModel();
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
        return "RadioBiasModelCollectionIndividualRecursiveRelative{radioBiasModel24Ghz=" + this.radioBiasModel24Ghz + ", radioBiasModel5Ghz=" + this.radioBiasModel5Ghz + ", radioBiasModelGenericBle=" + this.radioBiasModelGenericBle + ", radioBiasModelIbeaconBle=" + this.radioBiasModelIbeaconBle + "}";
    }

    /**
     * Public and non-final, so outside code can replace a model. The 2.4 GHz and 5 GHz models are
     * reached only through these fields.
     */
    public RadioBiasModel radioBiasModel24Ghz;
    public RadioBiasModel radioBiasModel5Ghz;
    public RadioBiasModel radioBiasModelGenericBle;
    public RadioBiasModel radioBiasModelIbeaconBle;
}
