/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): the interaction manager; it
 * keeps the mode it is set to and holds its listeners. A mode of ALWAYS_ON starts the Java side's
 * Bluetooth work (its start()), ALWAYS_OFF stops it; AUTOMATIC decides nothing here. No
 * interactions are recorded.
 */
package multiplatform;

import com.brabevel.core.interaction.InteractionManager;
import com.brabevel.core.interaction.InteractionManagerMode;
import com.brabevel.core.util.CppSharedPtr;
import multiplatform.NativeCores.ListenerCore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(className = "com.brabevel.core.interaction.impl.InteractionManagerImpl", isInAndroidSdk = false)
public class ShadowInteractionManagerImpl {
    @RealObject
    private Object realManager;

    private int mode = -1;

    @Implementation
    protected void setMode0(CppSharedPtr nativeRef, int mode) {
        this.mode = mode;
        if (mode == InteractionManagerMode.ALWAYS_ON) {
            ReflectionHelpers.callInstanceMethod(realManager, "start");
        } else if (mode == InteractionManagerMode.ALWAYS_OFF) {
            ReflectionHelpers.callInstanceMethod(realManager, "stop");
        }
    }

    @Implementation
    protected int getMode0(CppSharedPtr nativeRef) {
        return mode;
    }

    @Implementation
    protected CppSharedPtr addListener0(CppSharedPtr nativeRef, InteractionManager.Listener listener) {
        return NativeHeap.<ListenerCore>get(nativeRef).listeners.add(listener);
    }

    @Implementation
    protected void removeListener0(CppSharedPtr nativeRef, CppSharedPtr listenerWrapper) {
        NativeHeap.<ListenerCore>get(nativeRef).listeners.remove(listenerWrapper);
    }
}
