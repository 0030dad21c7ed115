/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): a level hands back the
 * content it was loaded with (NativeCores.LevelData).
 */
package multiplatform;

import com.brabevel.core.management.models.Level;
import com.brabevel.core.util.CppSharedPtr;
import multiplatform.NativeCores.LevelData;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Level.class, isInAndroidSdk = false)
public class ShadowLevel {
    /** A pointer the core did not hand out reads as an empty level. */
    private static LevelData data(CppSharedPtr ptr) {
        Object data = NativeHeap.get(ptr);
        return data instanceof LevelData ? (LevelData) data : new LevelData();
    }

    @Implementation
    protected int getIndex0(CppSharedPtr cppSharedPtr) {
        return data(cppSharedPtr).index;
    }

    @Implementation
    protected String getTitle0(CppSharedPtr cppSharedPtr) {
        return data(cppSharedPtr).title;
    }

    @Implementation
    protected CppSharedPtr getFacility0(CppSharedPtr cppSharedPtr) {
        return NativeHeap.put(data(cppSharedPtr).facility);
    }
}
