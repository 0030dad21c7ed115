/*
 * Mutable tuning values for CusumPressureFilter: initialP11, initialP12 and initialP22 seed cov00,
 * cov01 and cov11; the noise values are copied at construction; maxP22 and the two velocity
 * thresholds drive the speed classes; useQboosting enables the boosted re-run.
 */
package com.sellaren.ips.internal.obfuscated;

public class PressureFilterSettings {
    public double initialP11 = 1;
    public double initialP12 = 0;
    public double initialP22 = 1;
    public double measurementNoise = 1e-2;
    public double processNoise = 1e-3;
    public double maxP22 = 1e-3;
    public double x2ChangedThreshold = 0.012;
    public double escalatorSpeedUpperThreshold = 0.05;

    public boolean useQboosting = false;

    @Override
    public String toString() {
        // The printed label and field names differ from the Java names.
        return "PressureFilterSettings2{" +
                "P11_0=" + initialP11 +
                ", P12_0=" + initialP12 +
                ", P22_0=" + initialP22 +
                ", R_0=" + measurementNoise +
                ", Q_0=" + processNoise +
                ", P22MaxThreshold=" + maxP22 +
                ", x2ChangedThreshold=" + x2ChangedThreshold +
                ", escalatorSpeedUpperThreshold=" + escalatorSpeedUpperThreshold +
                ", useQboosting=" + useQboosting +
                '}';
    }
}
