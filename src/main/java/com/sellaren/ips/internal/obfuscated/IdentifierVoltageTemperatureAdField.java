/*
 * Vendor sub-type 1 payload holding a five-byte identifier, a voltage and a temperature.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Arrays;

public class IdentifierVoltageTemperatureAdField implements AdField {
    private SellarenBeaconId identifier;
    private double temperature;
    private double voltage;

    public IdentifierVoltageTemperatureAdField(SellarenBeaconId identifier2, double voltage2, double temperature2) {
        this.identifier = identifier2;
        this.voltage = voltage2;
        this.temperature = temperature2;
    }

    /**
     * data excludes the sub-type byte and needs at least 8 bytes. Bytes 0..4 are the identifier,
     * bytes 5..6 go to parseVoltage, and byte 7 is the temperature read unsigned, so 0xFF gives
     * 255.0. Shorter input returns null, which AdFieldParser turns into an UnknownAdField.
     */
    public static IdentifierVoltageTemperatureAdField parseIdentifierAdField(byte[] data) {
        if (data == null || data.length < 8) {
            return null;
        }
        SellarenBeaconId identifier2 = new SellarenBeaconId(Arrays.copyOfRange(data, 0, 5));
        double voltage2 = SellarenVoltageAndTemperatureAdField.parseVoltage(Arrays.copyOfRange(data, 5, 7));
        return new IdentifierVoltageTemperatureAdField(identifier2, voltage2, (double) (data[7] & 255));
    }

    public static boolean isIdentifierAdField(byte fieldOffsetType) {
        return fieldOffsetType == 1;
    }

    public String toString() {
        return "SellarenIdentifierVoltageTemperatureAdField [identifier=" + this.identifier + ", temperature=" + this.temperature + ", voltage=" + this.voltage + "]";
    }
}
