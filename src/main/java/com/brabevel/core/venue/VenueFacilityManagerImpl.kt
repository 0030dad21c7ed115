/*
 * Answers venue, facility and mapped-beacon lookups by passing the inherited nativePtr and an
 * identifier to native functions. Venue and facility lookups get a CppSharedPtr or null back: a
 * handle is wrapped in a new Venue or Facility, and the fallback passed to coalesce logs a warning
 * and supplies null, or an empty set for venues.
 */
package com.brabevel.core.venue

import com.brabevel.NativeListenerAdvertiser
import com.brabevel.coalesce
import com.brabevel.core.management.PTRListener
import com.brabevel.core.management.models.Facility
import com.brabevel.core.management.models.MappedBeacon
import com.brabevel.core.management.models.Venue
import com.brabevel.core.nativecore.wrappers.Plog
import com.brabevel.core.util.CppSharedPtr
import java.util.Collections

/**
 * The CppSharedPtr goes straight to NativeListenerAdvertiser; each lookup below reads it back as
 * nativePtr.
 */
internal class VenueFacilityManagerImpl(
    cppSharedPtr: CppSharedPtr
) : NativeListenerAdvertiser<VenueFacilityManager.Listener>(cppSharedPtr), VenueFacilityManager {

    companion object {
        /**
         * Loads the native library during class initialization so the external functions below can
         * be linked; without it their first call throws UnsatisfiedLinkError.
         */
        init {
            System.loadLibrary("multiplatform")
        }
    }

    /**
     * Each found handle is wrapped in a freshly constructed Venue, so repeated calls return
     * distinct wrapper objects.
     */
    override fun getVenue(venueInternalIdentifier: Int): Venue? = coalesce(
        getVenueFromInternalIdentifier0(nativePtr, venueInternalIdentifier)?.let{
            Venue(it)
        },
        {
            Plog.w("No venue associated with internal identifier: $venueInternalIdentifier was found. Returning null.")
            null
        }
    )

    /**
     * Same pattern keyed by the external string identifier; an unknown identifier logs and gives
     * null.
     */
    override fun getVenue(venueExternalIdentifier: String): Venue? = coalesce(
        getVenueFromExternalIdentifier0(nativePtr, venueExternalIdentifier)?.let{
            Venue(it)
        },
        {
            Plog.w("No venue associated with external identifier: $venueExternalIdentifier was found. Returning null")
            null
        }
    )

    /**
     * Every handle in the native array becomes a Venue in the set; a null array makes the fallback
     * supply an empty set, which the !! relies on to meet the non-null property type.
     */
    override val venues: Set<Venue> get() = coalesce(
        getVenues0(nativePtr)?.map{ptr -> Venue(ptr)}?.toSet(),
        {
            Plog.w("No venues available. Returning empty set")
            Collections.emptySet()
        }
    )!!

    override fun getFacility(facilityInternalIdentifier: Int): Facility? = coalesce(
        getFacilityFromInternalIdentifier0(nativePtr, facilityInternalIdentifier)?.let{
            Facility(it)
        },
        {
            Plog.w("No facility associated with internal identifier: $facilityInternalIdentifier was found. Returning null")
            null
        }
    )

    override fun getFacility(facilityExternalIdentifier: String): Facility? = coalesce(
        getFacilityFromExternalIdentifier0(nativePtr, facilityExternalIdentifier)?.let{
            Facility(it)
        },
        {
            Plog.w("No facility associated with external identifier: $facilityExternalIdentifier was found. Returning null.")
            null
        }
    )



    /**
     * No wrapping or fallback: the native list, or null, is returned as is and nothing is logged.
     */
    override fun getMappedBeacons(venueInternalIdentifier: Int, facilityInternalIdentifier: Int, levelIndex: Int): List<MappedBeacon>? =
        getMappedBeacons0(nativePtr, venueInternalIdentifier, facilityInternalIdentifier, levelIndex)

    // =================================================================================================================
    // native method declarations
    // =================================================================================================================

    private external fun getVenueFromInternalIdentifier0(cppSharedPtr: CppSharedPtr,venueInternalIdentifier: Int): CppSharedPtr?
    private external fun getVenueFromExternalIdentifier0(cppSharedPtr: CppSharedPtr,venueExternalIdentifier: String): CppSharedPtr?
    private external fun getVenues0(cppSharedPtr: CppSharedPtr): Array<CppSharedPtr>?
    private external fun getFacilityFromInternalIdentifier0(cppSharedPtr: CppSharedPtr,facilityInternalIdentifier: Int): CppSharedPtr?
    private external fun getMappedBeacons0(cppSharedPtr: CppSharedPtr, venueInternalIdentifier: Int, facilityInternalIdentifier: Int, levelIndex: Int): List<MappedBeacon>?
    private external fun getFacilityFromExternalIdentifier0(cppSharedPtr: CppSharedPtr,facilityExternalIdentifier: String): CppSharedPtr?

    protected external fun addListener0(nativeRef: CppSharedPtr, listener: VenueFacilityManager.Listener): CppSharedPtr

    override external fun removeListener0(nativeRef: CppSharedPtr, listenerWrapper: CppSharedPtr)

    /**
     * The returned CppSharedPtr is a native handle for this registration, the same type
     * removeListener0 takes as listenerWrapper.
     */
    override fun addNativeListener(
        ptr: CppSharedPtr,
        listener: PTRListener
    ): CppSharedPtr {
        // The cast assumes only VenueFacilityManager.Listener instances arrive; any other
        // PTRListener throws ClassCastException.
        return addListener0(ptr, listener as VenueFacilityManager.Listener)
    }
}
