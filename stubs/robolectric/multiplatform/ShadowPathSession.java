/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): a path session. A listener
 * added to it hears the calculated path (or the failure) at once; abort ends the session. Its
 * destination is what it was started to: a POI stays a POI.
 */
package multiplatform;

import com.brabevel.core.dataaccess.models.poi.Poi;
import com.brabevel.core.pathfinding.model.Path;
import com.brabevel.core.pathfinding.session.PathSession;
import com.brabevel.core.pathfinding.session.PathSessionListener;
import com.brabevel.core.pathfinding.session.PathSessionState;
import com.brabevel.core.positioning.model.Location;
import com.brabevel.core.util.CppSharedPtr;
import multiplatform.NativeCores.LocationData;
import multiplatform.NativeCores.PathSessionCore;
import multiplatform.NativeCores.PoiData;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(value = PathSession.class, isInAndroidSdk = false)
public class ShadowPathSession {
    private static final int SESSION_ABORTED = 4;

    @RealObject
    private PathSession realSession;

    private static PathSessionCore core(CppSharedPtr ptr) {
        return NativeHeap.get(ptr);
    }

    @Implementation
    protected Path getCurrentPath0(CppSharedPtr cppObject) {
        return StraightPaths.path(core(cppObject).path);
    }

    @Implementation
    protected Location getSource0(CppSharedPtr cppObject) {
        PathSessionCore core = core(cppObject);
        return core.source == null ? null : StraightPaths.location(core.source);
    }

    @Implementation
    protected Location getDestination0(CppSharedPtr cppObject) {
        LocationData destination = core(cppObject).destination;
        return destination instanceof PoiData ? new Poi(NativeHeap.put(destination)) : StraightPaths.location(destination);
    }

    @Implementation
    protected String getFailureMessage0(CppSharedPtr cppObject) {
        return core(cppObject).failureMessage;
    }

    @Implementation
    protected int getState0(CppSharedPtr cppObject) {
        return core(cppObject).state;
    }

    @Implementation
    protected void abort0(CppSharedPtr cppObject) {
        PathSessionCore core = core(cppObject);
        core.state = SESSION_ABORTED;
        core.listeners.notifyEach(listener -> ((PathSessionListener) listener)
                .onPathSessionUpdatedState(realSession, PathSessionState.Aborted));
    }

    @Implementation
    protected CppSharedPtr addListener0(CppSharedPtr cppObject, PathSessionListener pathSessionListener) {
        PathSessionCore core = core(cppObject);
        CppSharedPtr wrapper = core.listeners.add(pathSessionListener);
        if (core.path != null) {
            pathSessionListener.onPathSessionCalculatedPath(realSession, StraightPaths.path(core.path));
        } else {
            pathSessionListener.onPathSessionUpdatedState(realSession, PathSessionState.getStateFromOrdinal(core.state));
        }
        return wrapper;
    }

    @Implementation
    protected void removeListener0(CppSharedPtr cppObject, CppSharedPtr wrappedListener) {
        core(cppObject).listeners.remove(wrappedListener);
    }
}
