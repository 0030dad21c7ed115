/*
 * Value pair of voltage and temperature decoded from advertisement bytes. parse reads a two-byte
 * voltage through parseVoltage and an unsigned temperature byte, and SellarenMessageDataParser
 * also uses parseVoltage. equals and hashCode compare both doubles by their bit patterns.
 */
package com.sellaren.ips.internal.obfuscated;

import java.util.Arrays;

public class SellarenVoltageAndTemperatureAdField implements AdField {


    private double voltage;
    private double temperature;

    public SellarenVoltageAndTemperatureAdField(double voltage, double temperature) {
        this.voltage = voltage;
        this.temperature = temperature;
    }

    /**
     * Needs at least three bytes, because rawData[2] throws ArrayIndexOutOfBoundsException
     * otherwise.
     */
    public static SellarenVoltageAndTemperatureAdField parse(byte[] rawData) {
        byte[] voltageBytes = Arrays.copyOfRange(rawData, 0, 2);
        double voltage = parseVoltage(voltageBytes);
        // Unlike SellarenMessageDataParser, this reads the temperature byte as unsigned, so 0xF6
        // gives 246.0 here.
        double temperature = (int) (0xFF & rawData[2]);
        return new SellarenVoltageAndTemperatureAdField(voltage, temperature);
    }

    public static boolean isZero(byte value) {
        return value == 0;
    }

    public static double parseVoltage(byte[] voltageBytes) {
        // Exactly two bytes are required; the fixed-point decoding is done by ByteUtils with the
        // parameters 3 and 8.
        if (voltageBytes.length != 2) {
            throw new IllegalArgumentException("Invalid voltage byte length");
        }
        return ByteUtils.decodeFixedPointBytes(3, 8, voltageBytes);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (getClass() != o.getClass()) return false;
        SellarenVoltageAndTemperatureAdField other = (SellarenVoltageAndTemperatureAdField) o;
        // Comparing bits makes NaN equal to NaN and keeps 0.0 and -0.0 apart, which matches
        // hashCode.
        if (Double.doubleToLongBits(temperature) != Double.doubleToLongBits(other.temperature)) return false;
        if (Double.doubleToLongBits(voltage) != Double.doubleToLongBits(other.voltage)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        long temp;
        temp = Double.doubleToLongBits(temperature);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(voltage);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "SellarenVoltageAndTemperatureAdField [voltage=" + voltage + ", temperature=" + temperature + "]";
    }
}
