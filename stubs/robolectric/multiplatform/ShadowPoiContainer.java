/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): a POI container is a plain
 * list of POIs; its groups are its POIs by name, in the order the names first come.
 */
package multiplatform;

import com.brabevel.core.poi.models.PoiContainer;
import com.brabevel.core.util.CppSharedPtr;
import multiplatform.NativeCores.PoiData;
import multiplatform.NativeCores.PoiGroupData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = PoiContainer.class, isInAndroidSdk = false)
public class ShadowPoiContainer {
    @Implementation
    protected CppSharedPtr createPoiContainerFromPoi0(CppSharedPtr cppPoi) {
        return NativeHeap.put(Collections.singletonList(NativeHeap.<PoiData>get(cppPoi)));
    }

    @Implementation
    protected CppSharedPtr createPoiContainerFromPoiGroup0(CppSharedPtr cppGroupedPoi) {
        return NativeHeap.put(NativeHeap.<PoiGroupData>get(cppGroupedPoi).pois);
    }

    @Implementation
    protected List<CppSharedPtr> getPoiList0(CppSharedPtr cppPoiContainer) {
        return NativeHeap.<List<PoiData>>get(cppPoiContainer).stream().map(NativeHeap::put).collect(Collectors.toList());
    }

    @Implementation
    protected List<CppSharedPtr> getPoiGroupList0(CppSharedPtr cppPoiContainer) {
        Map<String, List<PoiData>> byName = new LinkedHashMap<>();
        for (PoiData poi : NativeHeap.<List<PoiData>>get(cppPoiContainer)) {
            byName.computeIfAbsent(poi.name, name -> new ArrayList<>()).add(poi);
        }
        return byName.values().stream().map(pois -> NativeHeap.put(new PoiGroupData(pois))).collect(Collectors.toList());
    }
}
