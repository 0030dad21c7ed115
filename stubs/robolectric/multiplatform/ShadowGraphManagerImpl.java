/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): the graph manager. It has
 * content for each venue the core holds: the stand-in's graph is the straight line between any
 * two places (StraightPaths).
 */
package multiplatform;

import com.brabevel.core.util.CppSharedPtr;
import multiplatform.NativeCores.ListenerCore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.brabevel.core.graph.impl.GraphManagerImpl", isInAndroidSdk = false)
public class ShadowGraphManagerImpl {
    @Implementation
    protected boolean hasContentForVenue0(CppSharedPtr nativeRef, int venueId) {
        return NativeHeap.<ListenerCore>get(nativeRef).content.venue(venueId) != null;
    }
}
