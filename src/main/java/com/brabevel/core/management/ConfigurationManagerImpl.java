/*
 * Gives Java access to a native configuration manager reached through nativePtr. The static block
 * loads the multiplatform library before any instance exists, so the native methods can bind. The
 * two getters wrap the native pointer returned for a level, or for the global scope, in a new
 * Configuration. Runtime updates pass the MutableConfiguration object straight to native code.
 */
package com.brabevel.core.management;

import com.brabevel.NativeListenerAdvertiser;
import com.brabevel.core.configuration.Configuration;
import com.brabevel.core.configuration.MutableConfiguration;
import com.brabevel.core.util.CppSharedPtr;

class ConfigurationManagerImpl extends NativeListenerAdvertiser<ConfigurationManager.Listener> implements ConfigurationManager {

    static {
        // If the library cannot be loaded, this throws UnsatisfiedLinkError during class
        // initialisation, and the class becomes unusable.
        System.loadLibrary("multiplatform");
    }

    @Override
    public CppSharedPtr addNativeListener(CppSharedPtr nativePtr, PTRListener listener) {
        return addListener0(nativePtr, (ConfigurationManager.Listener) listener);
    }

    public ConfigurationManagerImpl(CppSharedPtr nativePtr) { super(nativePtr); }

    @Override
    public Configuration getConfiguration(int levelId) {
        // Each call wraps a new native pointer in a new Configuration, so two calls for the same
        // level give distinct objects. Compare their contents, not their identity.
        return new Configuration(getConfiguration0(nativePtr, levelId));
    }

    @Override
    public Configuration getGlobalConfiguration() {
        return new Configuration(getGlobalConfiguration0(nativePtr));
    }

    @Override
    public void updateRuntimeConfiguration(MutableConfiguration mutableConfiguration) {
        updateRuntimeConfiguration0(nativePtr, mutableConfiguration);
    }

    // *****Native methods declarations*****

    private native CppSharedPtr getConfiguration0(CppSharedPtr nativePtr, int levelId);
    private native CppSharedPtr getGlobalConfiguration0(CppSharedPtr nativePtr);
    private native void updateRuntimeConfiguration0(CppSharedPtr nativePtr, MutableConfiguration mutableConfiguration);
    protected native CppSharedPtr addListener0(CppSharedPtr nativePtr, Listener listener);
    @Override
    public native void removeListener0(CppSharedPtr nativePtr, CppSharedPtr listenerPtr);
}
