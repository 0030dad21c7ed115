/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): the network coordinator keeps
 * the connectivity last reported (the interaction manager answers isOnline from it).
 */
package multiplatform;

import com.brabevel.core.connectivity.PTRConnectivityCoordinator;
import com.brabevel.core.util.CppSharedPtr;
import multiplatform.NativeCores.NetworkCore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = PTRConnectivityCoordinator.class, isInAndroidSdk = false)
public class ShadowPTRConnectivityCoordinator {
    @Implementation
    protected void setHasInternet0(CppSharedPtr cppNetworkCoordinator, boolean hasNetwork) {
        NativeHeap.<NetworkCore>get(cppNetworkCoordinator).hasInternet = hasNetwork;
    }
}
