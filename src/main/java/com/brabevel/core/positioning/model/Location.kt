/*
 * Wraps a native location object held through a CppSharedPtr, and every property reads its value
 * from native code on each access, so nothing is cached on the Kotlin side. Venue, facility and
 * level come back as new wrapper objects around the native pointers, or null when native code
 * returns none. Equality and hashing are built from those native reads. Parceling passes the
 * native object's own byte serialization, which CREATOR turns back into a new native pointer. The
 * companion loads the native library behind all the external functions.
 */
package com.brabevel.core.positioning.model

import android.os.Parcel
import android.os.Parcelable
import com.brabevel.core.management.models.Facility
import com.brabevel.core.management.models.Level
import com.brabevel.core.management.models.Venue
import com.brabevel.core.util.CppSharedPtr

/**
 * The class which represents the location of the user
 */
open class Location : Parcelable {

    /**
     * Handle to the native location; every external call takes it, and it is not replaced after
     * construction.
     */
    @JvmField
    val cppPtr: CppSharedPtr

    /**
     * Internal, so only this module can wrap a native pointer, and no check is made on it here.
     */
    internal constructor(cppPtr: CppSharedPtr) {
        this.cppPtr = cppPtr
    }

    /**
     * X coordinate of the location
     */
    open val x: Float
        get() = getX0(cppPtr)

    /**
     * Y coordinate of the location
     */
    open val y: Float
        get() = getY0(cppPtr)

    /**
     * Latitude of location
     */
    open val latitude: Double
        get() = getLatitude0(cppPtr)

    /**
     * Longitude of location
     */
    open val longitude: Double
        get() = getLongitude0(cppPtr)

    /**
     * Venue of location
     */
    open val venue: Venue?
        get() {
            val venueSharedPtr = getVenue0(cppPtr)
            // A new Venue is built on every read, so two reads give distinct wrapper objects
            // around whatever pointer native code returned.
            return if (venueSharedPtr != null) Venue(venueSharedPtr) else null
        }

    /**
     * Facility of location
     */
    open val facility: Facility?
        get() {
            val facilitySharedPtr = getFacility0(cppPtr)
            return if (facilitySharedPtr != null) {
                Facility(facilitySharedPtr)
            } else null
        }
    /**
     * Level of location
     */
    open val level: Level?
        get() {
            val levelSharedPtr = getLevel0(cppPtr)
            return if (levelSharedPtr != null) {
                Level(levelSharedPtr)
            } else null
        }

    /**
     * Checks the validity of the location
     *
     * @return true if location is valid
     */
    open val isValid: Boolean
        get() = isValid0(cppPtr)

    open val isGpsValid: Boolean
        get() = isGpsValid0(cppPtr)


    open val isValidExceptVenueFacility: Boolean
        get() = isValidExceptVenueFacility0(cppPtr)

    open val isValidExceptVenue: Boolean
        get() = isValidExceptVenue0(cppPtr)


    override fun toString(): String {
        // Reads x, y and level from native code, and a missing level prints as null.
        return "($x, $y) R =  @$level "
    }

    override fun equals(other: Any?): Boolean {
        if (other !is Location) {
            return false
        }
        // Float and Double == compare numerically here, so 0.0 and -0.0 match and NaN never equals
        // itself. Level compares through Level.equals, and venue, facility and the validity flags
        // take no part.
        return x == other.x && y == other.y && latitude == other.latitude &&
                longitude == other.longitude && level == other.level
    }

    override fun hashCode(): Int {
        // Zero coordinates (including -0.0f) hash as 0 so that equal locations share a hash
        var result = if (x != 0.0f) x.toBits() else 0
        result = 31 * result + (if (y != 0.0f) y.toBits() else 0)
        result = 31 * result + latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        result = 31 * result + (level?.hashCode() ?: 0)
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes exactly one byte array, which createFromParcel reads back with a single
        // createByteArray, so the two must stay in step.
        dest.writeByteArray(serializeLocation0(cppPtr))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Location> = object : Parcelable.Creator<Location> {
            override fun createFromParcel(source: Parcel): Location {
                // A missing array becomes an empty one, so native deserialization still runs, with
                // zero bytes.
                val buffer = source.createByteArray() ?: ByteArray(0)
                return Location(deserialize(buffer))
            }

            override fun newArray(size: Int): Array<Location?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        private external fun deserializeLocation0(bytes: ByteArray): CppSharedPtr
        private fun deserialize(bytes: ByteArray): CppSharedPtr {
            return deserializeLocation0(bytes)
        }

        init {
            // Runs when Location is first loaded, so the native library is present before any
            // external function here is called.
            System.loadLibrary("multiplatform")
        }

    }

    private external fun getX0(cppSharedPtr: CppSharedPtr): Float
    private external fun getY0(cppSharedPtr: CppSharedPtr): Float
    private external fun getLatitude0(cppSharedPtr: CppSharedPtr): Double
    private external fun getLongitude0(cppSharedPtr: CppSharedPtr): Double
    private external fun getVenue0(cppSharedPtr: CppSharedPtr): CppSharedPtr?
    private external fun getFacility0(cppSharedPtr: CppSharedPtr): CppSharedPtr?
    private external fun getLevel0(cppSharedPtr: CppSharedPtr): CppSharedPtr?
    private external fun isValid0(cppSharedPtr: CppSharedPtr): Boolean
    private external fun isGpsValid0(cppSharedPtr: CppSharedPtr): Boolean
    private external fun isValidExceptVenueFacility0(cppSharedPtr: CppSharedPtr): Boolean
    private external fun isValidExceptVenue0(cppSharedPtr: CppSharedPtr): Boolean
    private external fun serializeLocation0(cppSharedPtr: CppSharedPtr): ByteArray


}
