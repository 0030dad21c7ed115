/*
 * Answers WallManager's venue checks by asking native code, through a held shared pointer, whether
 * content exists for the venue's identifier; the native library loads with the class.
 */
package com.brabevel.core.wall.impl

import com.brabevel.WallManager
import com.brabevel.core.management.models.Venue
import com.brabevel.core.util.CppSharedPtr

class WallManagerImpl(nativeRef: CppSharedPtr) : WallManager {

    companion object {
        init {
            System.loadLibrary("multiplatform")
        }
    }

    private val nativePtr: CppSharedPtr = nativeRef

    override fun accepts(venue: Venue): Boolean {
        // The Boolean comes straight from the native call, keyed only by the venue's integer
        // identifier.
        return hasContentForVenue0(nativePtr, venue.internalIdentifier)
    }

    private external fun hasContentForVenue0(nativeRef: CppSharedPtr, venueId: Int): Boolean

}
