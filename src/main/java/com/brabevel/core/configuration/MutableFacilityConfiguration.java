/*
 * Adds setters to the facility section: a heading offset as a float, a beacon power level as an
 * integer, and latitude and longitude floats for three corners (top left, top right and bottom
 * left). Each writes its value under a string key spelled like its property name.
 */
package com.brabevel.core.configuration;

import com.brabevel.core.util.CppSharedPtr;

public class MutableFacilityConfiguration extends FacilityConfiguration {

    protected MutableFacilityConfiguration(CppSharedPtr pointer) {

        super(pointer);
    }

    public void setHeadingOffset(float headingOffset) {

        setFloat("headingOffset", headingOffset);
    }

    public void setBeaconPowerLevel(int beaconPowerLevel) {

        setInteger("beaconPowerLevel", beaconPowerLevel);
    }

    /**
     * Coordinates are passed as float, so they keep only single precision, about seven significant
     * decimal digits.
     */
    public void setLatitudeTopLeft(float latitudeTopLeft) {
        setFloat("latitudeTopLeft", latitudeTopLeft);
    }

    public void setLongitudeTopLeft(float longitudeTopLeft) {
        setFloat("longitudeTopLeft", longitudeTopLeft);
    }

    public void setLatitudeTopRight(float latitudeTopRight) {
        setFloat("latitudeTopRight", latitudeTopRight);
    }

    public void setLongitudeTopRight(float longitudeTopRight) {
        setFloat("longitudeTopRight", longitudeTopRight);
    }

    public void setLatitudeBottomLeft(float latitudeBottomLeft) {
        setFloat("latitudeBottomLeft", latitudeBottomLeft);
    }

    public void setLongitudeBottomLeft(float longitudeBottomLeft) {
        setFloat("longitudeBottomLeft", longitudeBottomLeft);
    }
}
