/*
 * Wraps a native path-direction handle and reads every field from native code through the getters
 * below each time a property is accessed, so no values are cached in Kotlin. Parcelling writes
 * those values in a fixed order. The Parcel constructor reads them back in the same order and asks
 * native code to create a new object from them, so the old handle is not restored. The companion
 * loads the native library before any native method of the class runs.
 */
package com.brabevel.core.pathfinding.model

import android.os.Parcel
import android.os.Parcelable
import com.brabevel.core.positioning.model.Location
import com.brabevel.core.util.CppSharedPtr

/**
 * Holds only the native handle, so repeated reads of a property each cross into native code again.
 */
class PathDirection(
    private val cppSharedPtr: CppSharedPtr
) : Parcelable {

    val location: Location
        get() = getLocation0(cppSharedPtr)
    /**
     * A null from native becomes NodeType.Unknown, so this property is never null.
     */
    val nodeType: NodeType
        get() = getNodeType0(cppSharedPtr) ?: NodeType.Unknown
    /**
     * A null from native becomes InvalidDirectionType (code -1), which isPortalType treats as not
     * a portal.
     */
    val directionType: PathDirectionType
        get() = getDirectionType0(cppSharedPtr) ?: PathDirectionType.InvalidDirectionType
    /**
     * A null message becomes the empty string, which matches the fallback the Parcel constructor
     * applies on read.
     */
    val message: String
        get() = getMessage0(cppSharedPtr) ?: ""
    val orientation: Float
        get() = getOrientation0(cppSharedPtr)
    val distanceInMeters: Float
        get() = getDistance0(cppSharedPtr)
    val durationInSeconds: Float
        get() = getDuration0(cppSharedPtr)
    /**
     * True only for the four portal kinds (codes 7 to 10). Each comparison reads directionType
     * again through native code.
     */
    fun isPortalType(): Boolean {
        return directionType == PathDirectionType.InterFacilityPortal ||
            directionType == PathDirectionType.UpwardPortal ||
            directionType == PathDirectionType.SameLevelPortal ||
            directionType == PathDirectionType.DownwardPortal
    }

    //region Parcelable

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Write order must match the read order in the Parcel constructor: location, node type
        // code, direction type code, message, orientation, distance, duration.
        parcel.writeParcelable(location, flags)
        // Enums are written as their numeric type codes, which are passed back as ints to
        // createCppPathDirection when the object is rebuilt.
        parcel.writeInt(nodeType.type)
        parcel.writeInt(directionType.type)
        parcel.writeString(message)
        parcel.writeFloat(orientation)
        parcel.writeFloat(distanceInMeters)
        parcel.writeFloat(durationInSeconds)
    }

    override fun describeContents(): Int = 0

    //endregion

    //region Equals, Hashcode
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Equality compares the values read from native, not the pointer, and so does hashCode;
        // location is not compared.
        if (javaClass != other?.javaClass) return false

        other as PathDirection
        if (nodeType != other.nodeType) return false
        if (nodeType != other.nodeType) return false
        if (directionType != other.directionType) return false
        if (message != other.message) return false
        if (orientation != other.orientation) return false
        if (distanceInMeters != other.distanceInMeters) return false
        return durationInSeconds == other.durationInSeconds
    }
    /**
     * Combines the same six values that equals compares, multiplying by 31 at each step, so
     * objects that are equal get equal hashes.
     */
    override fun hashCode(): Int {
        var result = nodeType.hashCode()
        result = 31 * result + directionType.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + orientation.hashCode()
        result = 31 * result + distanceInMeters.hashCode()
        result = 31 * result + durationInSeconds.hashCode()
        return result
    }
    //endregion

    //region Companion object

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PathDirection> {
            // Goes through the secondary constructor, which creates a new native object from the
            // parcelled values.
            override fun createFromParcel(parcel: Parcel): PathDirection = PathDirection(parcel)

            override fun newArray(size: Int): Array<PathDirection?> = arrayOfNulls(size)
        }

        init {
            // Runs when the class is initialised, so the library is loaded before any native
            // method here is called.
            System.loadLibrary("multiplatform")
        }

        /**
         * Creates a native object from plain values and returns its handle; in this class only the
         * Parcel constructor calls it.
         */
        @JvmStatic
        private external fun createCppPathDirection(location: Location, nodeType: Int, directionType: Int,
                                                    message: String, orientation: Float, distance: Float, duration: Float): CppSharedPtr
    }

    //endregion

    //region Constructors

    constructor(parcel: Parcel) : this(createCppPathDirection(
        parcel.readParcelable<Location>(Location::class.java.classLoader)!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readFloat()))

    //endregion

    //region Native methods

    private external fun getLocation0(cppSharedPtr: CppSharedPtr): Location
    /**
     * Nullable results let the properties above substitute default enum values.
     */
    private external fun getNodeType0(cppSharedPtr: CppSharedPtr): NodeType?
    private external fun getDirectionType0(cppSharedPtr: CppSharedPtr): PathDirectionType?
    private external fun getMessage0(cppSharedPtr: CppSharedPtr): String?
    private external fun getOrientation0(cppSharedPtr: CppSharedPtr): Float
    private external fun getDistance0(cppSharedPtr: CppSharedPtr): Float
    private external fun getDuration0(cppSharedPtr: CppSharedPtr): Float

    //endregion
}
