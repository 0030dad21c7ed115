/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): a path direction hands back
 * what its path made it with (NativeCores.PathDirectionData; the rule is in ShadowPath).
 */
package multiplatform;

import com.brabevel.core.pathfinding.model.PathDirection;
import com.brabevel.core.pathfinding.model.PathDirectionType;
import com.brabevel.core.util.CppSharedPtr;
import multiplatform.NativeCores.PathDirectionData;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = PathDirection.class, isInAndroidSdk = false)
public class ShadowPathDirection {
    private static PathDirectionData data(CppSharedPtr ptr) {
        return NativeHeap.get(ptr);
    }

    @Implementation
    protected PathDirectionType getDirectionType0(CppSharedPtr cppSharedPtr) {
        return data(cppSharedPtr).type;
    }

    @Implementation
    protected String getMessage0(CppSharedPtr cppSharedPtr) {
        return data(cppSharedPtr).message;
    }

    @Implementation
    protected float getDistance0(CppSharedPtr cppSharedPtr) {
        return data(cppSharedPtr).distance;
    }

    @Implementation
    protected float getDuration0(CppSharedPtr cppSharedPtr) {
        return data(cppSharedPtr).duration;
    }
}
