/*
 * Converts between pressure in hPa and altitude with a logarithmic model anchored at 1013.25,
 * where altitude is 0; the exponent rate in pressureFromAltitude is the reciprocal of the factor
 * in altitudeFromPressure, so the two invert each other.
 */
package com.sellaren.ips.internal.obfuscated;

public class PressureConversions {

    public static double altitudeFromPressure(double pressureHPa) {
        double seaPressure = 1013.25;
        return Math.log(pressureHPa / seaPressure) * -8434.667799225785;
    }

    public static double pressureFromAltitude(double altitude) {
        double seaPressure = 1013.25;
        return Math.exp(altitude * -0.28404373326 / 2395.8145305) * seaPressure;
    }

    /**
     * altitudeAtSeaLevel is 0, so this is altitudeFromPressure(1013.25 + pressureHPa); a positive
     * input gives a negative result.
     */
    public static double altitudeDelta(double pressureHPa) {
        double seaPressure = 1013.25;
        double altitudeAtSeaLevel = altitudeFromPressure(seaPressure);
        double altitude = altitudeFromPressure(seaPressure + pressureHPa);
        return altitude - altitudeAtSeaLevel;
    }

    public static double pressureDelta(double altitudeDelta) {
        double seaPressure = 1013.25;
        double altitudeAtSeaLevel = altitudeFromPressure(seaPressure);
        double totalPressure = pressureFromAltitude(altitudeDelta + altitudeAtSeaLevel);
        return totalPressure - seaPressure;
    }
}
