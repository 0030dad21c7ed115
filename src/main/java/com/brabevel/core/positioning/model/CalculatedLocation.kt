package com.brabevel.core.positioning.model

import android.os.Parcel
import android.os.Parcelable
import com.brabevel.core.management.models.Facility
import com.brabevel.core.management.models.Level
import com.brabevel.core.management.models.Venue
import com.brabevel.core.util.CppSharedPtr

/**
 * Represents a location calculated by the positioning engine.
 *
 * @property x x coordinate of the position
 * @property y y coordinate of the position
 * @property latitude latitude of the position
 * @property longitude longitude of the position
 * @property type indicates whether user is indoors, outdoors or at a transition between two
 * @property state state of the location
 * @property accuracy positioning accuracy
 * @property orientation orientation of the user
 * @property orientationAccuracy accuracy of the orientation
 * @property orientationAccuracyClass whether the orientation accuracy is low or high
 * @property timestamp the time at which location information was obtained in milliseconds
 * @property venue location's venue
 * @property facility location's facility
 * @property level location's level
 */
class CalculatedLocation : Location, Parcelable
{
    /**
     * Wraps an existing native calculated location
     */
    internal constructor(cppSharedPtr: CppSharedPtr) : super(cppSharedPtr)
    {
    }

    // Enum arguments cross to native code as ordinals, so reordering any enum constant changes
    // what the engine stores. A null timestamp becomes the current wall-clock time in
    // milliseconds.
    @JvmOverloads
    constructor(x: Float = 0f, y: Float = 0f, latitude: Double = 0.0, longitude: Double = 0.0, venue: Venue? = null, facility: Facility? = null, levelInfo: Level? = null, locationType: LocationType = LocationType.UNKNOWN, locationState: LocationState = LocationState.UNKNOWN, accuracy: Float = 0f, orientation: Float = 0f, orientationAccuracy: Float = 0f, orientationAccuracyClass: OrientationAccuracyClass = OrientationAccuracyClass.LOW, timestamp: Long? = null) : this(create(x, y, latitude, longitude, venue?.cppSharedPtr, facility?.cppSharedPtr, levelInfo?.cppSharedPtr, locationType.ordinal, locationState.ordinal, accuracy, orientation, orientationAccuracy, orientationAccuracyClass.ordinal, timestamp ?: System.currentTimeMillis()))

    /**
     * Enumerates the types of locations that can be calculated for a position
     */
    enum class LocationType
    {
        /**
         * Location type is unknown
         */
        UNKNOWN,

        /**
         * User is in an outdoors area
         */
        OUTDOOR,

        /**
         * User is at a transition between indoors and outdoors
         */
        TRANSITION,

        /**
         * User is at an indoors area
         */
        INDOOR;
    }

    /**
     * Enumerates possible locations states
     */
    enum class LocationState
    {
        /**
         * Location is lost
         */
        LOST,

        /**
         * Location is faded
         */
        FADED,

        /**
         * Location is active
         */
        ACTIVE,

        /**
         * State of the location is unknown
         */
        UNKNOWN;
    }

    /**
     * Enumerates orientation accuracy class values
     */
    enum class OrientationAccuracyClass
    {
        /**
         * Low orientation accuracy
         */
        LOW,

        /**
         * High orientation accuracy
         */
        HIGH;
    }

    val type: LocationType get()
    {
        // The native value is mapped by explicit number, not by ordinal. 1, 2 and 3 match OUTDOOR,
        // TRANSITION and INDOOR, and any other value, including 0, reads as UNKNOWN.
        val res: Int = getType0(this.cppPtr)
        when (res)
        {
            1 ->
            {
                return LocationType.OUTDOOR
            }

            3 ->
            {
                return LocationType.INDOOR
            }

            2 ->
            {
                return LocationType.TRANSITION
            }

            else ->
            {
                return LocationType.UNKNOWN
            }
        }
    }

    val state: LocationState get()
    {
        val res: Int = getState0(this.cppPtr)
        // Native 0, 1 and 2 map to LOST, FADED and ACTIVE, which match those constants' ordinals.
        // Any other value, including 3, falls back to UNKNOWN.
        when (res)
        {
            2 ->
            {
                return LocationState.ACTIVE
            }

            1 ->
            {
                return LocationState.FADED
            }

            0 ->
            {
                return LocationState.LOST
            }

            else ->
            {
                return LocationState.UNKNOWN
            }
        }
    }

    val accuracy: Float get()
    {
        val res: Float = getAccuracy0(this.cppPtr)
        return res
    }

    val orientation: Float get()
    {
        val res: Float = getOrientation0(this.cppPtr)
        return res
    }

    val orientationAccuracy: Float get()
    {
        val res: Float = getOrientationAccuracy0(this.cppPtr)
        return res
    }

    val orientationAccuracyClass: OrientationAccuracyClass get()
    {
        val res: Int = getOrientationAccuracyClass0(this.cppPtr)
        // Only 1 yields HIGH. Every other native value, including out-of-range ones, is treated as
        // LOW.
        when (res)
        {
            1 ->
            {
                return OrientationAccuracyClass.HIGH
            }

            else ->
            {
                return OrientationAccuracyClass.LOW
            }
        }
    }

    val timestamp: Long get()
    {
        val res: Long = getTimestamp0(this.cppPtr)
        return res
    }

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        // The whole location is written as a single byte array, and CREATOR reads it back as one
        // array. Any extra field written here must be read in the same order there.
        val serialized: ByteArray = serializeCalculatedLocation0(this.cppPtr)
        dest.writeByteArray(serialized)
    }

    /**
     * Creates a copy of [CalculatedLocation], data fields of which can be optionally overridden
     */
    @JvmOverloads
    fun copy(x: Float? = null, y: Float? = null, latitude: Double? = null, longitude: Double? = null, venue: Venue? = null, facility: Facility? = null, level: Level? = null, locationType: LocationType? = null, locationState: LocationState? = null, accuracy: Float? = null, orientation: Float? = null, orientationAccuracy: Float? = null, orientationAccuracyClass: OrientationAccuracyClass? = null, timestamp: Long? = null): CalculatedLocation
        = CalculatedLocation(create(x ?: this.x, y ?: this.y, latitude ?: this.latitude, longitude ?: this.longitude, venue?.cppSharedPtr ?: this.venue?.cppSharedPtr, facility?.cppSharedPtr ?: this.facility?.cppSharedPtr, level?.cppSharedPtr ?: this.level?.cppSharedPtr, (locationType ?: this.type).ordinal, (locationState ?: this.state).ordinal, accuracy ?: this.accuracy, orientation ?: this.orientation, orientationAccuracy ?: this.orientationAccuracy, (orientationAccuracyClass ?: this.orientationAccuracyClass).ordinal, timestamp ?: this.timestamp))

    private external fun getType0(p0: CppSharedPtr): Int
    private external fun getState0(p0: CppSharedPtr): Int
    private external fun getAccuracy0(p0: CppSharedPtr): Float
    private external fun getOrientation0(p0: CppSharedPtr): Float
    private external fun getOrientationAccuracy0(p0: CppSharedPtr): Float
    private external fun getOrientationAccuracyClass0(p0: CppSharedPtr): Int
    private external fun getTimestamp0(p0: CppSharedPtr): Long
    private external fun serializeCalculatedLocation0(p0: CppSharedPtr): ByteArray

    // Each null argument of copy falls back to this location's current value. Venue, facility and
    // level can't be cleared to null through copy, because null means "keep existing".
    companion object
    {
        @JvmField
        val CREATOR: Parcelable.Creator<CalculatedLocation> = object : Parcelable.Creator<CalculatedLocation>
        {
            override fun createFromParcel(source: Parcel): CalculatedLocation = readFromParcel(source)
            override fun newArray(size: Int): Array<CalculatedLocation?> = createArray(size)

            private fun readFromParcel(source: Parcel): CalculatedLocation
            {
                // fetch serialization data
                val serialized: ByteArray? = source.createByteArray()

                // createByteArray returns null when a null array was written. That null is handed
                // unchanged to native deserialization.
                return CalculatedLocation(deserialize(serialized))
            }

            private fun createArray(size: Int): Array<CalculatedLocation?>
                = arrayOfNulls(size)
        }

        init
        {
            // Loads the native library the first time the companion is initialised, before any
            // external function on this class can run.
            System.loadLibrary("multiplatform")
        }

        // All public construction paths, the secondary constructor and copy, go through here, so
        // every instance wraps a freshly created native object.
        @JvmStatic
        private fun create(x: Float, y: Float, latitude: Double, longitude: Double, venue: CppSharedPtr?, facility: CppSharedPtr?, level: CppSharedPtr?, type: Int, state: Int, accuracy: Float, orientation: Float, orientationAccuracy: Float, orientationAccuracyClass: Int, timestamp: Long): CppSharedPtr
            = createCalculatedLocation0(x, y, latitude, longitude, venue, facility, level, type, state, accuracy, orientation, orientationAccuracy, orientationAccuracyClass, timestamp)
        @JvmStatic
        private external fun createCalculatedLocation0(p0: Float, p1: Float, p2: Double, p3: Double, p4: CppSharedPtr?, p5: CppSharedPtr?, p6: CppSharedPtr?, p7: Int, p8: Int, p9: Float, p10: Float, p11: Float, p12: Int, p13: Long): CppSharedPtr
        @JvmStatic
        private fun deserialize(serialized: ByteArray?): CppSharedPtr
            = deserializeCalculatedLocation0(serialized)
        @JvmStatic
        private external fun deserializeCalculatedLocation0(p0: ByteArray?): CppSharedPtr
    }
}
