/*
 * Wraps a native shared pointer and exposes a beacon's UUID, major, minor, map position, title and
 * enabled flag. Each property read calls a native getter. The native library is loaded when the
 * class is first initialized, before any getter can run. Equality and hashing depend only on major
 * and minor.
 */
package com.brabevel.core.management.models

import com.brabevel.core.util.CppSharedPtr

open class MappedBeacon(@JvmField val cppSharedPtr: CppSharedPtr) {

    companion object {
        /**
         * This runs in the class's static initialization, so the library is loaded before any
         * external getter is invoked.
         */
        init { System.loadLibrary("multiplatform") }
    }

    /**
     * Nothing is cached on the Kotlin side, so every read of these properties makes a new native
     * call.
     */
    open val UUID: String get() = getUUID0(cppSharedPtr)
    open val major: Int get() = getMajor0(cppSharedPtr)
    open val minor: Int get() = getMinor0(cppSharedPtr)
    open val y: Int get() = getY0(cppSharedPtr)
    open val x: Int get() = getX0(cppSharedPtr)
    open val isEnabled: Boolean get() = isEnabled0(cppSharedPtr)
    open val title: String get() = getTitle0(cppSharedPtr)

    private external fun getUUID0(pointer: CppSharedPtr): String
    private external fun getMajor0(pointer: CppSharedPtr): Int
    private external fun getMinor0(pointer: CppSharedPtr): Int
    private external fun getY0(pointer: CppSharedPtr): Int
    private external fun getX0(pointer: CppSharedPtr): Int
    private external fun getTitle0(pointer: CppSharedPtr): String
    private external fun isEnabled0(pointer: CppSharedPtr): Boolean

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact runtime class must match, so a subclass instance never equals a base instance.
        if (javaClass != other?.javaClass) return false

        other as MappedBeacon

        // The UUID is not compared, so two beacons with the same major and minor are equal even if
        // their UUIDs differ.
        if (major != other.major) return false
        return minor == other.minor
    }

    /**
     * The hash uses only major and minor, matching equality; pointers and UUIDs are ignored.
     */
    override fun hashCode(): Int {
        var result = major.hashCode()
        result = 31 * result + minor.hashCode()
        return result
    }

    override fun toString(): String {
        return "[ UUID = $UUID" + "id = $minor" + ",externalId = $major" + ", isEnabled = $isEnabled" + ", ]"
    }

}
