/*
 * Wraps a native facility handle and exposes its data as Kotlin properties. Each property read is
 * a JNI call on cppSharedPtr, and nothing is cached. Null strings and lists from native code
 * become empty values, and a native venue handle is wrapped in a new Venue. Equality and hashing
 * compare the fetched values rather than the handle, so two wrappers of different handles with the
 * same data are equal.
 */
package com.brabevel.core.management.models

import com.brabevel.core.util.CppSharedPtr

/**
 * Model that represents Facility
 */
open class Facility(
    @JvmField val cppSharedPtr: CppSharedPtr
) {

    companion object {
        init {
            // Loads the native library that the external functions below are bound to.
            System.loadLibrary("multiplatform")
        }
    }

    /**
     * internal identifier of facility
     */
    open val internalIdentifier: Int
        get() = getInternalIdentifier0(cppSharedPtr)

    /**
     * external identifier of facility
     */
    open val externalIdentifier: String
        get() = getExternalIdentifier0(cppSharedPtr).orEmpty()

    /**
     * title of facility
     */
    open val title: String
        get() = getTitle0(cppSharedPtr).orEmpty()

    /**
     * Returns Facility's [Venue]
     */
    open val venue: Venue?
        get() = getVenue0(cppSharedPtr)?.let { Venue(it) }

    /**
     * A null list from native code becomes an empty list; levels take no part in equals or
     * hashCode.
     */
    open val levels: List<Level>
        get() = getLevels0(cppSharedPtr).orEmpty()

    /**
     * Compares only internalIdentifier and returns false for null, so it is looser than equals.
     */
    fun hasSameInternalIdentifier(other: Facility?): Boolean {
        return other != null && this.internalIdentifier == other.internalIdentifier
    }

    val displayableTitle: String
        get() {
            // Falls back from title to external identifier to internal identifier; with title "",
            // external id "" and id 7 the result is "7".
            return if (title.isEmpty()) {
                if (externalIdentifier.isEmpty()) {
                    internalIdentifier.toString()
                } else {
                    externalIdentifier
                }
            } else {
                title
            }
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Facility

        if (internalIdentifier != other.internalIdentifier) return false
        if (externalIdentifier != other.externalIdentifier) return false
        if (title != other.title) return false
        // Each side builds a new Venue wrapper, so this goes through Venue.equals; null on both
        // sides counts as equal.
        if (venue != other.venue) return false

        return true
    }

    override fun hashCode(): Int {
        var result = 0
        // Mixes the same four values that equals compares, so equal facilities hash equally.
        result = 31 * result + internalIdentifier
        result = 31 * result + externalIdentifier.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + (venue?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "[ id = $internalIdentifier" +
                ",externalId = $externalIdentifier" +
                ", title = $title" +
                ",venue = $venue]"
    }

    private external fun getTitle0(cppSharedPtr: CppSharedPtr): String?

    private external fun getVenue0(cppSharedPtr: CppSharedPtr): CppSharedPtr?

    private external fun getInternalIdentifier0(cppSharedPtr: CppSharedPtr): Int

    private external fun getExternalIdentifier0(cppSharedPtr: CppSharedPtr): String?

    private external fun getLevels0(cppSharedPtr: CppSharedPtr): List<Level>?

}
