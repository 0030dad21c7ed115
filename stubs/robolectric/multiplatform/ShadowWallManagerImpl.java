/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): the wall manager. It has
 * content for each venue the core holds: the stand-in holds no walls, so a held venue's walls are
 * none.
 */
package multiplatform;

import com.brabevel.core.util.CppSharedPtr;
import multiplatform.NativeCores.ListenerCore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.brabevel.core.wall.impl.WallManagerImpl", isInAndroidSdk = false)
public class ShadowWallManagerImpl {
    @Implementation
    protected boolean hasContentForVenue0(CppSharedPtr nativeRef, int venueId) {
        return NativeHeap.<ListenerCore>get(nativeRef).content.venue(venueId) != null;
    }
}
