/*
 * Implements PoiManager by forwarding every query to JNI functions on the native manager pointer
 * kept by the NativeListenerAdvertiser base. Overloads without a types list delegate with an empty
 * list. Native pointers that come back are wrapped in PoiContainer or Poi, and nullable lookups
 * hand coalesce a block that logs a warning and yields null. Listener registration passes through
 * addNativeListener and the native add and remove functions, and the companion loads the
 * multiplatform library on class initialisation.
 */
package com.brabevel.core.management

import com.brabevel.NativeListenerAdvertiser
import com.brabevel.coalesce
import com.brabevel.core.dataaccess.models.poi.Poi
import com.brabevel.core.management.models.Facility
import com.brabevel.core.management.models.Level
import com.brabevel.core.management.models.Venue
import com.brabevel.core.nativecore.wrappers.Plog
import com.brabevel.core.poi.models.PoiContainer
import com.brabevel.core.util.CppSharedPtr
import java.util.Collections

internal class PoiManagerImpl(cppPoiManager: CppSharedPtr) : NativeListenerAdvertiser<PoiManager.Listener>(cppPoiManager), PoiManager {
    /**
     * The cast throws ClassCastException for any PTRListener that is not a PoiManager.Listener,
     * before native code is reached.
     */
    override fun addNativeListener(ptr: CppSharedPtr, listener: PTRListener): CppSharedPtr =
            addListener0(ptr, listener as PoiManager.Listener)

    /**
     * Unlike the other queries, this passes the venue's integer internalIdentifier rather than its
     * shared pointer.
     */
    override fun hasContentForVenue(venue: Venue): Boolean = hasContentForVenue0(nativePtr, venue.internalIdentifier)

    override fun getPois(venue: Venue): PoiContainer? {
        // Delegates with an empty types list, which is passed to native code as is.
        return getPois(venue, Collections.emptyList())
    }

    override fun getPois(venue: Venue, types: List<String>): PoiContainer? {
        // A non-null native pointer is wrapped in a new PoiContainer, and a null one stays null
        // through the safe call; coalesce is also given the block that logs a warning and returns
        // null.
        return coalesce(getPoisForVenue0(nativePtr, venue.cppSharedPtr, types)?.let(::PoiContainer)) {
            Plog.w("getVenuesForVenue(Venue) returned null")
            null
        }
    }

    override fun getPois(facility: Facility): PoiContainer? {
        return getPois(facility, Collections.emptyList())
    }

    override fun getPois(facility: Facility, types: List<String>): PoiContainer? {
        return coalesce(getPoisForFacility0(nativePtr, facility.cppSharedPtr, types)?.let(::PoiContainer)) {
            Plog.w("getVenuesForVenue(Facility) returned null")
            null
        }
    }

    override fun getPois(level: Level): PoiContainer? {
        return getPois(level, Collections.emptyList())
    }

    override fun getPois(level: Level, types: List<String>): PoiContainer? {
        return coalesce(getPoisForLevel0(nativePtr, level.cppSharedPtr, types)?.let(::PoiContainer)) {
            Plog.w("getVenuesForVenue(Level) returned null")
            null
        }
    }

    /**
     * No return type is written here; it is inferred from coalesce and must fit the PoiContainer?
     * declared in PoiManager.
     */
    override fun getPoisWithName(venue: Venue, name: String) =
        coalesce(getPoisForVenueWithName0(nativePtr, venue.cppSharedPtr, name)?.let(::PoiContainer)) {
            Plog.w("getPoisWithName(Venue) returned null")
            null
        }

    override fun getPoisWithName(facility: Facility, name: String) =
        coalesce(getPoisForFacilityWithName0(nativePtr, facility.cppSharedPtr, name)?.let(::PoiContainer)) {
            Plog.w("getPoisWithName(Facility) returned null")
            null
        }

    override fun getPoisWithName(level: Level, name: String) =
        coalesce(getPoisForLevelWithName0(nativePtr, level.cppSharedPtr, name)?.let(::PoiContainer)) {
            Plog.w("getPoisWithName(Level) returned null")
            null
        }

    /**
     * Same pattern as the getPois overloads, but the pointer is wrapped in a Poi rather than a
     * container.
     */
    override fun getPoiByIdentifier(venue: Venue, poiIdentifier: String): Poi? {
        return coalesce(getPoiWithIdentifier0(nativePtr, venue.cppSharedPtr, poiIdentifier)?.let(::Poi)) {
            // The venue is interpolated through its toString, not its identifier.
            Plog.w("Can't find poi for query[venueId = $venue and poiIdentifier=$poiIdentifier]")
            null
        }
    }

    override fun searchPois(venue: Venue, searchString: String): PoiContainer {
        return searchPois(venue, searchString, Collections.emptyList())
    }

    override fun searchPois(venue: Venue, searchString: String, types: List<String>): PoiContainer {
        // There is no null check: the native function is declared to return a non-null pointer,
        // which is wrapped directly.
        return searchPoisInVenue0(nativePtr, venue.cppSharedPtr, searchString, types).let(::PoiContainer)
    }

    override fun searchPois(facility: Facility, searchString: String): PoiContainer {
        return searchPois(facility, searchString, Collections.emptyList())
    }

    override fun searchPois(facility: Facility, searchString: String, types: List<String>): PoiContainer {
        return searchPoisInFacility0(nativePtr, facility.cppSharedPtr, searchString, types).let(::PoiContainer)
    }

    /**
     * Returns the list produced by native code without copying or wrapping it in Kotlin.
     */
    override fun getAllPoiTypes(venue: Venue) = getAllPoiTypes0(nativePtr, venue.cppSharedPtr)

    private external fun hasContentForVenue0(cppPoiManager: CppSharedPtr, venueId: Int): Boolean

    private external fun searchPoisInVenue0(cppPoiManager: CppSharedPtr, venueCppSharedPtr: CppSharedPtr, searchString: String, types: List<String>): CppSharedPtr

    private external fun getPoisForVenue0(nativeRef: CppSharedPtr, venueCppSharedPtr: CppSharedPtr, types: List<String>): CppSharedPtr?

    private external fun getPoisForVenueWithName0(nativeRef: CppSharedPtr, venueCppSharedPtr: CppSharedPtr, name: String): CppSharedPtr?

    private external fun getPoisForFacilityWithName0(nativeRef: CppSharedPtr, facilityCppSharedPtr: CppSharedPtr, name: String): CppSharedPtr?

    private external fun getPoisForLevelWithName0(nativeRef: CppSharedPtr, levelCppSharedPtr: CppSharedPtr, name: String): CppSharedPtr?

    private external fun getAllPoiTypes0(nativeRef: CppSharedPtr, venueCppSharedPtr: CppSharedPtr): List<String>

    private external fun getPoiWithIdentifier0(cppPoiManager: CppSharedPtr, venueCppSharedPtr: CppSharedPtr, searchString: String): CppSharedPtr?

    private external fun searchPoisInFacility0(cppPoiManager: CppSharedPtr, facilityCppSharedPtr: CppSharedPtr, searchString: String, types: List<String>): CppSharedPtr

    private external fun getPoisForFacility0(nativeRef: CppSharedPtr, facilityCppSharedPtr: CppSharedPtr, types: List<String>): CppSharedPtr?

    private external fun getPoisForLevel0(nativeRef: CppSharedPtr, levelCppSharedPtr: CppSharedPtr, types: List<String>): CppSharedPtr?

    protected external fun addListener0(nativeRef: CppSharedPtr, listener: PoiManager.Listener): CppSharedPtr

    /**
     * Overrides an external declared by the base class; its second argument is a wrapper pointer,
     * the same type addListener0 returns.
     */
    override external fun removeListener0(nativeRef: CppSharedPtr, listenerWrapper: CppSharedPtr)

    companion object {
        // Loading here binds the JNI functions before any instance method can call them.
        init {
            System.loadLibrary("multiplatform")
        }
    }
}
