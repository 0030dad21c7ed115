/*
 * Wraps a native level handle and reads its index, title and owning facility through JNI on every
 * access. Unlike the other wrappers, the native title getter is declared non-null, so no empty
 * fallback is applied. The facility property wraps the returned handle in a new Facility.
 * Comparing two levels therefore also compares their facilities and, through them, their venues.
 */
package com.brabevel.core.management.models

import com.brabevel.core.util.CppSharedPtr

/**
 * A level of a [Facility]
 */
open class Level(
    @JvmField val cppSharedPtr: CppSharedPtr
) {

    companion object {
        init {
            // Loads the native library that the external functions below are bound to.
            System.loadLibrary("multiplatform")
        }
    }

    /**
     * index of the level
     */
    open val index: Int
        get() = getIndex0(cppSharedPtr)

    /**
     * title of the level
     */
    open val title: String
        get() = getTitle0(cppSharedPtr)

    /**
     * facility that level belongs to
     */
    open val facility: Facility?
        get() {
            // A null handle means the level has no facility, and the property returns null.
            val nativeFacility = getFacility0(cppSharedPtr)
            return nativeFacility?.let {
                Facility(it)
            }
        }

    val displayableTitle: String
        get() {
            return if (title.isEmpty()) {
                // An empty title falls back to the index; with title "" and index 2 the result is
                // "2".
                index.toString()
            } else {
                title
            }
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Level
        if (index != other.index) return false
        if (title != other.title) return false
        // Uses Facility.equals on freshly built wrappers, so facilities are compared by value.
        if (facility != other.facility) return false

        return true
    }

    override fun hashCode(): Int {
        var result = 0
        // The order differs from equals, but the fields are the same, so equal levels still hash
        // equally.
        result = 31 * result + title.hashCode()
        result = 31 * result + index
        result = 31 * result + (facility?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "[ id = $index" +
                ",title = $title" +
                ",facility = $facility]"
    }

    private external fun getIndex0(cppSharedPtr: CppSharedPtr): Int

    private external fun getTitle0(cppSharedPtr: CppSharedPtr): String

    private external fun getFacility0(cppSharedPtr: CppSharedPtr): CppSharedPtr?

}
