/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): a POI group (the POIs of one
 * name) is named, typed and described as its first POI.
 */
package multiplatform;

import com.brabevel.core.poi.models.PoiGroup;
import com.brabevel.core.util.CppSharedPtr;
import multiplatform.NativeCores.PoiData;
import multiplatform.NativeCores.PoiGroupData;

import java.util.List;
import java.util.stream.Collectors;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = PoiGroup.class, isInAndroidSdk = false)
public class ShadowPoiGroup {
    private static PoiData first(CppSharedPtr cppPoiGroup) {
        return NativeHeap.<PoiGroupData>get(cppPoiGroup).pois.get(0);
    }

    @Implementation
    protected String getName0(CppSharedPtr cppPoiGroup) {
        return first(cppPoiGroup).name;
    }

    @Implementation
    protected String getType0(CppSharedPtr cppPoiGroup) {
        return first(cppPoiGroup).type;
    }

    @Implementation
    protected String getDescription0(CppSharedPtr cppPoiGroup) {
        return first(cppPoiGroup).description;
    }

    @Implementation
    protected List<CppSharedPtr> getPoiList0(CppSharedPtr cppPoiGroup) {
        return NativeHeap.<PoiGroupData>get(cppPoiGroup).pois.stream().map(NativeHeap::put).collect(Collectors.toList());
    }
}
