/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): a venue hands back the
 * content it was loaded with (NativeCores.VenueData).
 */
package multiplatform;

import com.brabevel.core.management.models.Facility;
import com.brabevel.core.management.models.Venue;
import com.brabevel.core.util.CppSharedPtr;
import multiplatform.NativeCores.FacilityData;
import multiplatform.NativeCores.VenueData;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Venue.class, isInAndroidSdk = false)
public class ShadowVenue {
    /** A pointer the core did not hand out reads as an empty venue. */
    private static VenueData data(CppSharedPtr ptr) {
        Object data = NativeHeap.get(ptr);
        return data instanceof VenueData ? (VenueData) data : new VenueData();
    }

    @Implementation
    protected String getTitle0(CppSharedPtr cppSharedPtr) {
        return data(cppSharedPtr).title;
    }

    @Implementation
    protected int getInternalIdentifier0(CppSharedPtr cppSharedPtr) {
        return data(cppSharedPtr).id;
    }

    @Implementation
    protected String getExternalIdentifier0(CppSharedPtr cppSharedPtr) {
        return data(cppSharedPtr).externalId;
    }

    @Implementation
    protected List<Facility> getFacilities0(CppSharedPtr cppSharedPtr) {
        List<Facility> facilities = new ArrayList<>();
        for (FacilityData facility : data(cppSharedPtr).facilities) {
            facilities.add(new Facility(NativeHeap.put(facility)));
        }
        return facilities;
    }
}
