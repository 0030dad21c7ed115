/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): a path node hands back its
 * location and identifier; every node is a regular one.
 */
package multiplatform;

import com.brabevel.core.pathfinding.model.NodeBase;
import com.brabevel.core.pathfinding.model.NodeType;
import com.brabevel.core.positioning.model.Location;
import com.brabevel.core.util.CppSharedPtr;
import multiplatform.NativeCores.NodeData;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = NodeBase.class, isInAndroidSdk = false)
public class ShadowNodeBase {
    private static NodeData data(CppSharedPtr ptr) {
        return NativeHeap.get(ptr);
    }

    @Implementation
    protected Location getLocation0(CppSharedPtr cppSharedPtr) {
        return StraightPaths.location(data(cppSharedPtr).location);
    }

    @Implementation
    protected String getUniqueIdentifier0(CppSharedPtr cppSharedPtr) {
        return data(cppSharedPtr).identifier;
    }

    @Implementation
    protected boolean isEqual0(CppSharedPtr thisCppSharedPtr, CppSharedPtr otherCppSharedPtr) {
        return data(thisCppSharedPtr) == data(otherCppSharedPtr);
    }

    /**
     * This stub calls every node Regular, and below never a portal, whatever its data; the native
     * library types each node.
     */
    @Implementation
    protected NodeType getNodeType0(CppSharedPtr cppSharedPtr) {
        return NodeType.Regular;
    }

    @Implementation
    protected boolean isPortalType0(CppSharedPtr cppSharedPtr) {
        return false;
    }
}
