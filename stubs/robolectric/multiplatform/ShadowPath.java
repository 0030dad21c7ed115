/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): a path hands back its nodes
 * (every node list is the same straight line) and its length; walking at 1.4 m/s gives its time.
 * Its directions, in the plainest form: a direction tells what to do at a point and lies its
 * distance (and walking time) after the one before, as the route summary and header read them. A
 * direction is a turn, a portal or the arrival (PathDirectionType); a straight line has no turn
 * or portal, so its one direction is the arrival (Destination) at its end, the whole length away;
 * its message names the destination (a POI by its name).
 */
package multiplatform;

import com.brabevel.core.pathfinding.model.NodeBase;
import com.brabevel.core.pathfinding.model.Path;
import com.brabevel.core.pathfinding.model.PathDirection;
import com.brabevel.core.pathfinding.model.PathDirectionType;
import com.brabevel.core.util.CppSharedPtr;
import multiplatform.NativeCores.LocationData;
import multiplatform.NativeCores.PathData;
import multiplatform.NativeCores.PathDirectionData;
import multiplatform.NativeCores.PoiData;

import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Path.class, isInAndroidSdk = false)
public class ShadowPath {
    private static final float WALKING_SPEED_METRES_PER_SECOND = 1.4f;

    private static PathData data(CppSharedPtr ptr) {
        return NativeHeap.get(ptr);
    }

    @Implementation
    protected static CppSharedPtr deserializePath0(byte[] serializedPath) {
        return NativeHeap.deserialize(serializedPath);
    }

    @Implementation
    protected byte[] serializePath0(CppSharedPtr path) {
        return NativeHeap.serialize(data(path));
    }

    @Implementation
    protected List<NodeBase> getNodes0(CppSharedPtr cppSharedPtr) {
        return StraightPaths.nodes(data(cppSharedPtr));
    }

    @Implementation
    protected List<NodeBase> getVisualNodes0(CppSharedPtr cppSharedPtr) {
        return StraightPaths.nodes(data(cppSharedPtr));
    }

    @Implementation
    protected List<NodeBase> getSimplifiedNodes0(CppSharedPtr cppSharedPtr) {
        return StraightPaths.nodes(data(cppSharedPtr));
    }

    @Implementation
    protected List<NodeBase> getDirectionNodes0(CppSharedPtr cppSharedPtr) {
        return StraightPaths.nodes(data(cppSharedPtr));
    }

    @Implementation
    protected List<PathDirection> getDirections0(CppSharedPtr cppSharedPtr) {
        PathData path = data(cppSharedPtr);
        LocationData end = path.nodes.get(path.nodes.size() - 1);
        String message = end instanceof PoiData ? ((PoiData) end).name : "Destination";
        PathDirectionData arrival = new PathDirectionData(PathDirectionType.Destination, message,
                path.walkingDistance, path.walkingDistance / WALKING_SPEED_METRES_PER_SECOND);
        return Collections.singletonList(new PathDirection(NativeHeap.put(arrival)));
    }

    @Implementation
    protected float getWalkingDistance0(CppSharedPtr cppSharedPtr) {
        return data(cppSharedPtr).walkingDistance;
    }

    @Implementation
    protected float getTravelCost0(CppSharedPtr cppSharedPtr) {
        return data(cppSharedPtr).walkingDistance;
    }

    @Implementation
    protected float getTravelTime0(CppSharedPtr cppSharedPtr) {
        return data(cppSharedPtr).walkingDistance / WALKING_SPEED_METRES_PER_SECOND;
    }
}
