/*
 * Wraps a native venue handle and reads its identifiers, title and facility list through JNI on
 * every access. Null strings from native code become empty strings, and a null facility list
 * becomes an empty list. Equality and hashing use only the two identifiers and the title and leave
 * facilities out. So when a Facility compares its venue, the comparison does not loop back into
 * the venue's facilities.
 */
package com.brabevel.core.management.models

import com.brabevel.core.util.CppSharedPtr

/**
 * Model that represents Venue
 */
open class Venue(
    @JvmField val cppSharedPtr: CppSharedPtr
) {

    companion object {
        init {
            // Loads the native library that the external functions below are bound to.
            System.loadLibrary("multiplatform")
        }
    }

    /**
     * internal identifier of venue
     */
    open val internalIdentifier: Int
        get() = getInternalIdentifier0(cppSharedPtr)

    /**
     * external identifier of venue
     */
    open val externalIdentifier: String
        get() = getExternalIdentifier0(cppSharedPtr).orEmpty()

    /**
     * title of venue
     */
    open val title: String
        get() = getTitle0(cppSharedPtr).orEmpty()

    /**
     * Facility objects come straight from native code, and null becomes an empty list.
     */
    open val facilities: List<Facility>
        get() = getFacilities0(cppSharedPtr).orEmpty()


    /**
     * Returns false for null and compares only internalIdentifier, ignoring the external
     * identifier and title that equals checks.
     */
    fun hasSameInternalIdentifier(other: Venue?): Boolean {
        return other != null && this.internalIdentifier == other.internalIdentifier
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Venue

        // Facilities are not compared, so two venues with the same identifiers and title are equal
        // even if their facility lists differ.
        if (internalIdentifier != other.internalIdentifier) return false
        if (externalIdentifier != other.externalIdentifier) return false
        if (title != other.title) return false

        return true
    }

    override fun hashCode(): Int {
        var result = 0
        // Combines the same three fields as equals, so equal venues hash equally.
        result = 31 * result + externalIdentifier.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + internalIdentifier
        return result
    }

    override fun toString(): String {
        return "[ id = $internalIdentifier" +
                ",externalId = $externalIdentifier" +
                ", title = $title]"
    }

    private external fun getTitle0(cppSharedPtr: CppSharedPtr): String?

    private external fun getInternalIdentifier0(cppSharedPtr: CppSharedPtr): Int

    private external fun getExternalIdentifier0(cppSharedPtr: CppSharedPtr): String?

    private external fun getFacilities0(cppSharedPtr: CppSharedPtr): List<Facility>?

}
