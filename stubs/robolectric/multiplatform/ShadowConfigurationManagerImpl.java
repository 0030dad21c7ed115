/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): the configuration manager.
 * Every level reads the one global configuration; a runtime update copies the values set on it
 * into the global one and tells the listeners.
 */
package multiplatform;

import com.brabevel.core.configuration.MutableConfiguration;
import com.brabevel.core.management.ConfigurationManager;
import com.brabevel.core.util.CppSharedPtr;
import multiplatform.NativeCores.ConfigurationCore;
import multiplatform.NativeCores.ConfigurationData;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@Implements(className = "com.brabevel.core.management.ConfigurationManagerImpl", isInAndroidSdk = false)
public class ShadowConfigurationManagerImpl {
    @Implementation
    protected CppSharedPtr getConfiguration0(CppSharedPtr nativePtr, int levelId) {
        return getGlobalConfiguration0(nativePtr);
    }

    @Implementation
    protected CppSharedPtr getGlobalConfiguration0(CppSharedPtr nativePtr) {
        return NativeHeap.put(NativeHeap.<ConfigurationCore>get(nativePtr).global);
    }

    @Implementation
    protected void updateRuntimeConfiguration0(CppSharedPtr nativePtr, MutableConfiguration mutableConfiguration) {
        ConfigurationCore core = NativeHeap.get(nativePtr);
        CppSharedPtr update = ReflectionHelpers.getField(mutableConfiguration, "cppConfiguration");
        NativeHeap.<ConfigurationData>get(update).copyInto(core.global);
        core.listeners.notifyEach(listener -> ((ConfigurationManager.Listener) listener).onConfigurationUpdate());
    }

    @Implementation
    protected CppSharedPtr addListener0(CppSharedPtr nativePtr, ConfigurationManager.Listener listener) {
        return NativeHeap.<ConfigurationCore>get(nativePtr).listeners.add(listener);
    }

    @Implementation
    protected void removeListener0(CppSharedPtr nativePtr, CppSharedPtr listenerPtr) {
        NativeHeap.<ConfigurationCore>get(nativePtr).listeners.remove(listenerPtr);
    }
}
