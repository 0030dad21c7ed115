/*
 * Wraps a native path node behind a CppSharedPtr handle and exposes its location, AR location,
 * identifier, type and portal flag. Each of these is read through a native call on every access,
 * with no caching. A node can be built from an existing handle or rebuilt from a parcel: the
 * native side serialises the node to a string, then deserialises that string into a new handle.
 * Equality is decided natively, while hashing uses the identifier.
 */
package com.brabevel.core.pathfinding.model

import android.os.Parcel
import android.os.Parcelable
import com.brabevel.core.positioning.model.ARLocation
import com.brabevel.core.positioning.model.Location
import com.brabevel.core.util.CppSharedPtr

class NodeBase : Parcelable {

    private val cppSharedPtr: CppSharedPtr

    internal constructor(cppSharedPtr: CppSharedPtr) {
        this.cppSharedPtr = cppSharedPtr
    }

    internal constructor(parcel: Parcel) {
        // A missing string is replaced by an empty one, so the native deserializer always receives
        // a non-null argument.
        cppSharedPtr = deserializeNodeBase0(parcel.readString() ?: "")
    }

    val location: Location
        get() = getLocation0(cppSharedPtr)

    val arLocation: ARLocation
        get() = getARLocation0(cppSharedPtr)

    /**
     * A null from native becomes an empty string, so neither this property nor hashCode ever sees
     * null.
     */
    val uniqueIdentifier: String
        get() = getUniqueIdentifier0(cppSharedPtr) ?: ""

    /**
     * A type that native cannot map reads as NodeType.Unknown rather than null.
     */
    val type: NodeType
        get() = getNodeType0(cppSharedPtr) ?: NodeType.Unknown

    val isPortalType: Boolean
        get() = isPortalType0(cppSharedPtr)

    @Suppress("LoggingAndDebugInfoInspection")
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as NodeBase

        return isEqual0(cppSharedPtr, other.cppSharedPtr)
    }

    /**
     * For hash-based collections to behave, nodes that isEqual0 treats as equal must report the
     * same unique identifier.
     */
    override fun hashCode(): Int =
        uniqueIdentifier.hashCode()


    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        @Suppress("LoggingAndDebugInfoInspection")
        parcel.writeString(serializeNodeBase0(cppSharedPtr))
    }

    private external fun getLocation0(cppSharedPtr: CppSharedPtr): Location
    private external fun getARLocation0(cppSharedPtr: CppSharedPtr): ARLocation
    private external fun getUniqueIdentifier0(cppSharedPtr: CppSharedPtr): String?
    private external fun isEqual0(thisCppSharedPtr: CppSharedPtr, otherCppSharedPtr: CppSharedPtr): Boolean
    private external fun getNodeType0(cppSharedPtr: CppSharedPtr): NodeType?
    private external fun isPortalType0(cppSharedPtr: CppSharedPtr): Boolean

    private external fun serializeNodeBase0(cppSharedPtr: CppSharedPtr): String

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NodeBase> = object : Parcelable.Creator<NodeBase> {
            override fun createFromParcel(parcel: Parcel): NodeBase {
                return NodeBase(parcel)
            }

            override fun newArray(size: Int): Array<NodeBase?> {
                return arrayOfNulls(size)
            }
        }

        private external fun deserializeNodeBase0(serializedNodeBase: String): CppSharedPtr

        init {
            System.loadLibrary("multiplatform")
        }
    }
}
