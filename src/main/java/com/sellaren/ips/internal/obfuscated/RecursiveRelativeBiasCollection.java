package com.sellaren.ips.internal.obfuscated;

/**
 * Gives each band its own recursive model from the propagation config; resetAll clears all four,
 * including the ones never handed out.
 */
public class RecursiveRelativeBiasCollection implements RadioBiasModelCollection {
    public RecursiveRelativeBiasCollection(PropagationConfig configuration) {
        this.radioBiasModel24Ghz = new RecursiveRelativeRadioBiasModel(configuration);
        this.radioBiasModel5Ghz = new RecursiveRelativeRadioBiasModel(configuration);
        this.radioBiasModelGenericBle = new RecursiveRelativeRadioBiasModel(configuration);
        this.radioBiasModelIbeaconBle = new RecursiveRelativeRadioBiasModel(configuration);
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

    private RecursiveRelativeRadioBiasModel radioBiasModel24Ghz;
    private RecursiveRelativeRadioBiasModel radioBiasModel5Ghz;
    private RecursiveRelativeRadioBiasModel radioBiasModelGenericBle;
    private RecursiveRelativeRadioBiasModel radioBiasModelIbeaconBle;
}
