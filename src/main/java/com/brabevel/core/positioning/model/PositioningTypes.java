/*
 * Exposes the sentinel values that mark an unknown position, level, facility, venue, accuracy and
 * orientation, plus the states a positioning service can report. The sentinels are not Java
 * literals: each is fetched once from the native library while the class initialises, so compare
 * incoming values against these constants.
 */
package com.brabevel.core.positioning.model;

public class PositioningTypes
{
    public static final float INVALID_POSITION;
    public static final int INVALID_LEVEL;
    public static final int INVALID_FACILITY;
    public static final int INVALID_VENUE;
    public static final float INVALID_ACCURACY;
    public static final float INVALID_ORIENTATION;

    private static native float getInvalidPosition();

    private static native int getInvalidLevel();

    private static native int getInvalidFacility();

    private static native int getInvalidVenue();

    private static native float getInvalidAccuracy();

    private static native float getInvalidOrientation();

    static
    {
        // The library has to load before the native getters below run, otherwise the first getter
        // call fails and class initialisation fails with it.
        System.loadLibrary("multiplatform");
        INVALID_POSITION = getInvalidPosition();
        INVALID_LEVEL = getInvalidLevel();
        INVALID_FACILITY = getInvalidFacility();
        INVALID_VENUE = getInvalidVenue();
        INVALID_ACCURACY = getInvalidAccuracy();
        INVALID_ORIENTATION = getInvalidOrientation();
    }

    public enum PositioningServiceState
    {
        PositioningServiceUnknown,
        PositioningServiceNotAuthorised,
        PositioningServiceNoBluetooth,
        PositioningServiceUnsupportedHardware,
        PositioningServiceNotStarted,
        PositioningServiceError,
        PositioningServiceOK
    }
}
