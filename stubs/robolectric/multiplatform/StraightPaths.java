/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): the plainest path there is,
 * the straight line from the source to the (first) destination.
 */
package multiplatform;

import com.brabevel.core.pathfinding.model.NodeBase;
import com.brabevel.core.pathfinding.model.Path;
import com.brabevel.core.positioning.model.Location;
import com.brabevel.core.util.CppSharedPtr;
import multiplatform.NativeCores.LocationData;
import multiplatform.NativeCores.NodeData;
import multiplatform.NativeCores.PathData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

final class StraightPaths {
    private static final AtomicLong nodeIds = new AtomicLong(1);

    private StraightPaths() {
    }

    static float distance(LocationData first, LocationData second) {
        float[] result = new float[1];
        android.location.Location.distanceBetween(first.latitude, first.longitude, second.latitude, second.longitude, result);
        return result[0];
    }

    static PathData between(LocationData source, LocationData destination) {
        return new PathData(Arrays.asList(source, destination), distance(source, destination));
    }

    static LocationData data(Location location) {
        return NativeHeap.get(location.cppPtr);
    }

    static Location location(LocationData data) {
        return ReflectionHelpers.callConstructor(Location.class, ClassParameter.from(CppSharedPtr.class, NativeHeap.put(data)));
    }

    static Path path(PathData data) {
        return data == null ? null : new Path(NativeHeap.put(data));
    }

    static List<NodeBase> nodes(PathData path) {
        List<NodeBase> nodes = new ArrayList<>();
        for (LocationData location : path.nodes) {
            NodeData node = new NodeData(location, "node-" + nodeIds.getAndIncrement());
            nodes.add(ReflectionHelpers.callConstructor(NodeBase.class, ClassParameter.from(CppSharedPtr.class, NativeHeap.put(node))));
        }
        return nodes;
    }
}
