/*
 * Reads facility map settings from the native facility section: size, level range, heading offset,
 * beacon power level and three corner coordinates. Each getter passes its own fixed key.
 */
package com.brabevel.core.configuration;

import com.brabevel.core.util.CppSharedPtr;

public class FacilityConfiguration extends ConfigurationSection {

    protected FacilityConfiguration(CppSharedPtr cppConfigurationSection) {
        super(cppConfigurationSection);
    }

    public float getMapHeightInMetres() {
        return getFloat("mapHeightInMetres");
    }

    public float getMapWidthInMetres() {
        return getFloat("mapWidthInMetres");
    }

    public int getMapMinLevel() {
        return getInteger("mapMinLevel");
    }

    public int getMapMaxLevel() {
        return getInteger("mapMaxLevel");
    }

    public float getHeadingOffset() {
        return getFloat("headingOffset");
    }

    public int getBeaconPowerLevel() {
        return getInteger("beaconPowerLevel");
    }

    /**
     * Coordinates arrive through getFloat's narrowing to float. A value near 50 degrees is
     * therefore kept in steps of about 3.8e-6 degrees, roughly 0.4 m of latitude.
     */
    public float getLatitudeTopLeft() {
        return getFloat("latitudeTopLeft");
    }

    public float getLongitudeTopLeft() {
        return getFloat("longitudeTopLeft");
    }

    public float getLatitudeTopRight() {
        return getFloat("latitudeTopRight");
    }

    public float getLongitudeTopRight() {
        return getFloat("longitudeTopRight");
    }

    public float getLatitudeBottomLeft() {
        return getFloat("latitudeBottomLeft");
    }

    public float getLongitudeBottomLeft() {
        return getFloat("longitudeBottomLeft");
    }
}
