/*
 * Exposes a native location handle as x, y and z coordinates plus a validity flag, reading each
 * through a native call on every access. Equality, hashing and toString all go through these
 * getters.
 */
package com.brabevel.core.positioning.model

import com.brabevel.core.util.CppSharedPtr

open class ARLocation(@JvmField val cppPtr: CppSharedPtr) {

    open val isValid: Boolean get() = isValid0(cppPtr)

    open val x: Float get() = getX0(cppPtr)

    open val y: Float get() = getY0(cppPtr)

    open val z: Float get() = getZ0(cppPtr)

    override fun toString(): String {
        return "($x, $y, $z)"
    }

    override fun equals(other: Any?): Boolean {
        // Compares coordinates, not handles, so 0.0f and -0.0f count as equal.
        return if(other is ARLocation) x == other.x && y == other.y && z == other.z else false
    }

    override fun hashCode(): Int {
        // Zero (including -0.0) hashes to 0; z is not part of the hash
        var result = if (x != 0.0f) java.lang.Float.floatToIntBits(x) else 0
        // With x = 0 and y = 1.0f the result is floatToIntBits(1.0f) = 1065353216.
        result = 31 * result + if (y != 0.0f) java.lang.Float.floatToIntBits(y) else 0
        return result
    }

    // region PlatformDependedWrapper

    private external fun isValid0(cppSharedPtr: CppSharedPtr): Boolean
    private external fun getX0(cppSharedPtr: CppSharedPtr): Float
    private external fun getY0(cppSharedPtr: CppSharedPtr): Float
    private external fun getZ0(cppSharedPtr: CppSharedPtr): Float

    // endregion PlatformDependedWrapper

    internal companion object {
        init {
            System.loadLibrary("multiplatform")
        }
    }
}
