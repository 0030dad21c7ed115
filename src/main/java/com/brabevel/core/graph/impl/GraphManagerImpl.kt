/*
 * Answers whether the native graph has content for a venue by passing the venue's internal
 * identifier, with the held native reference, to a native method.
 */
package com.brabevel.core.graph.impl

import com.brabevel.GraphManager
import com.brabevel.core.management.models.Venue
import com.brabevel.core.util.CppSharedPtr

/**
 * Native-backed implementation of the [VenueMatcher] interface for the graph manager.
 */
class GraphManagerImpl(private val nativeRef: CppSharedPtr) : GraphManager {

    override fun accepts(venue: Venue): Boolean {
        return hasContentForVenue0(nativeRef, venue.internalIdentifier)
    }

    private external fun hasContentForVenue0(nativeRef: CppSharedPtr, venueId: Int): Boolean

    companion object {

        /**
         * Runs when the class is initialised, so the native library is loaded before any instance
         * can call the native method.
         */
        init {
            System.loadLibrary("multiplatform")
        }
    }
}
