/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): a POI hands back the content
 * it was loaded with (NativeCores.PoiData), its region the points it was given (none when it was
 * given none); its location is read as any location's.
 */
package multiplatform;

import com.brabevel.core.dataaccess.models.poi.Poi;
import com.brabevel.core.positioning.model.Location;
import com.brabevel.core.util.CppSharedPtr;
import multiplatform.NativeCores.PoiData;

import java.util.List;
import java.util.stream.Collectors;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Poi.class, isInAndroidSdk = false)
public class ShadowPoi extends ShadowLocation {
    private static PoiData poi(CppSharedPtr ptr) {
        return NativeHeap.get(ptr);
    }

    @Implementation
    protected String getId0(CppSharedPtr ptr) {
        return poi(ptr).id;
    }

    @Implementation
    protected List<String> getKeywords0(CppSharedPtr ptr) {
        return poi(ptr).keywords;
    }

    @Implementation
    protected String getName0(CppSharedPtr ptr) {
        return poi(ptr).name;
    }

    @Implementation
    protected String getDescription0(CppSharedPtr ptr) {
        return poi(ptr).description;
    }

    @Implementation
    protected String getType0(CppSharedPtr ptr) {
        return poi(ptr).type;
    }

    @Implementation
    protected String getSearchType0(CppSharedPtr ptr) {
        return poi(ptr).type;
    }

    @Implementation
    protected List<Location> getRegion0(CppSharedPtr ptr) {
        return poi(ptr).region.stream().map(StraightPaths::location).collect(Collectors.toList());
    }
}
