/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): the path manager. A path is
 * the straight line from the source (or the current location) to the first destination; a
 * session starts from the current location and fails when there is none.
 */
package multiplatform;

import com.brabevel.core.pathfinding.model.Path;
import com.brabevel.core.pathfinding.session.PathSession;
import com.brabevel.core.positioning.model.Location;
import com.brabevel.core.util.CppSharedPtr;
import multiplatform.NativeCores.LocationData;
import multiplatform.NativeCores.PathManagerCore;
import multiplatform.NativeCores.PathSessionCore;

import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(className = "com.brabevel.core.pathfinding.PathManagerImpl", isInAndroidSdk = false)
public class ShadowPathManagerImpl {
    static final int SESSION_ACTIVE = 1;
    static final int SESSION_FAILED = 5;

    @Implementation
    protected void setCurrentMode0(CppSharedPtr ptrPathManager, int mode) {
        NativeHeap.<PathManagerCore>get(ptrPathManager).mode = mode;
    }

    @Implementation
    protected PathSession startPathSession0(CppSharedPtr ptrPathManager, List<Location> destinations) {
        LocationData source = NativeHeap.<PathManagerCore>get(ptrPathManager).positions.current;
        LocationData destination = StraightPaths.data(destinations.get(0));
        PathSessionCore session;
        if (source == null) {
            session = new PathSessionCore(null, destination, null);
            session.state = SESSION_FAILED;
            session.failureMessage = "No current location to start the path from";
        } else {
            session = new PathSessionCore(source, destination, StraightPaths.between(source, destination));
            session.state = SESSION_ACTIVE;
        }
        return ReflectionHelpers.callConstructor(PathSession.class,
                ClassParameter.from(CppSharedPtr.class, NativeHeap.put(session)));
    }

    /** No path without a destination. */
    @Implementation
    protected Path calculatePath0(CppSharedPtr ptrPathManager, Location source, List<Location> destinations) {
        if (destinations.isEmpty()) {
            return null;
        }
        return StraightPaths.path(StraightPaths.between(StraightPaths.data(source), StraightPaths.data(destinations.get(0))));
    }

    /** No path without a current location or a destination. */
    @Implementation
    protected Path calculatePathWithoutSource0(CppSharedPtr ptrPathManager, List<Location> destinations) {
        LocationData source = NativeHeap.<PathManagerCore>get(ptrPathManager).positions.current;
        if (source == null || destinations.isEmpty()) {
            return null;
        }
        return StraightPaths.path(StraightPaths.between(source, StraightPaths.data(destinations.get(0))));
    }

    @Implementation
    protected float getApproximateDistance0(CppSharedPtr ptrPathManager, Location first, Location second) {
        return StraightPaths.distance(StraightPaths.data(first), StraightPaths.data(second));
    }
}
