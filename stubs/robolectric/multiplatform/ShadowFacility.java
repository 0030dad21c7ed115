/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): a facility hands back the
 * content it was loaded with (NativeCores.FacilityData).
 */
package multiplatform;

import com.brabevel.core.management.models.Facility;
import com.brabevel.core.management.models.Level;
import com.brabevel.core.util.CppSharedPtr;
import multiplatform.NativeCores.FacilityData;
import multiplatform.NativeCores.LevelData;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Facility.class, isInAndroidSdk = false)
public class ShadowFacility {
    /** A pointer the core did not hand out reads as an empty facility. */
    private static FacilityData data(CppSharedPtr ptr) {
        Object data = NativeHeap.get(ptr);
        return data instanceof FacilityData ? (FacilityData) data : new FacilityData();
    }

    @Implementation
    protected String getTitle0(CppSharedPtr cppSharedPtr) {
        return data(cppSharedPtr).title;
    }

    @Implementation
    protected CppSharedPtr getVenue0(CppSharedPtr cppSharedPtr) {
        return NativeHeap.put(data(cppSharedPtr).venue);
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
    protected List<Level> getLevels0(CppSharedPtr cppSharedPtr) {
        List<Level> levels = new ArrayList<>();
        for (LevelData level : data(cppSharedPtr).levels) {
            levels.add(new Level(NativeHeap.put(level)));
        }
        return levels;
    }
}
