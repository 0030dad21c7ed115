/*
 * Computes the declination for a place and year by building an Android GeomagneticField at
 * midnight UTC on 1 January and returning its float declination widened to double.
 */
package com.sellaren.ips.internal.obfuscated;

import android.hardware.GeomagneticField;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Magnetic declination (angle from true north to magnetic north, east positive) from the world
 * magnetic model that Android's {@link GeomagneticField} holds.
 */
public final class MagneticDeclination {

    /**
     * @param latitude  degrees
     * @param longitude degrees
     * @param year      the model is evaluated on 1 January of this year
     * @param altitude  metres above the WGS84 ellipsoid
     * @return the declination in degrees
     */
    public double declinationDegrees(double latitude, double longitude, int year, double altitude) {
        Calendar date = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() zeroes the hour, minute, second and millisecond that getInstance filled from the
        // current time, so the same year always gives the same instant.
        date.clear();
        date.set(year, Calendar.JANUARY, 1);
        return new GeomagneticField((float) latitude, (float) longitude, (float) altitude, date.getTimeInMillis()).getDeclination();
    }
}
