/*
 * Owns the root native configuration handle and hands out a native handle for each configuration
 * section on request. A subclass either adopts a handle it is given or asks native code to build a
 * default configuration. Either way the handle is fixed for the object's life. Each protected
 * getter makes a fresh native call with the root handle every time it is invoked. A caller that
 * wants one section object must therefore keep the result itself, as Configuration does.
 */
package com.brabevel.core.configuration;

import com.brabevel.core.util.CppSharedPtr;

class ConfigurationWrapper {

    static {
        // Other classes load the same library too. Repeated loadLibrary calls with the same name
        // in one class loader are ignored after the first.
        System.loadLibrary("multiplatform");
    }

    private final CppSharedPtr cppConfiguration;

    protected ConfigurationWrapper(final CppSharedPtr cppConfiguration) {
        this.cppConfiguration = cppConfiguration;
    }

    protected ConfigurationWrapper() {
        // Calling an instance native method from a constructor works here because the static block
        // has already run when the class was initialized.
        this.cppConfiguration = createDefaultConfiguration0();
    }

    /**
     * Each lookup below takes the root handle as an explicit argument instead of reading it
     * natively from this object.
     */
    private native CppSharedPtr createDefaultConfiguration0();
    private native CppSharedPtr getAppStateManagerConfiguration0(CppSharedPtr cppConfiguration);
    private native CppSharedPtr getDataManagerConfiguration0(CppSharedPtr cppConfiguration);
    private native CppSharedPtr getFacilityConfiguration0(CppSharedPtr cppConfiguration);
    private native CppSharedPtr getGeofenceManagerConfiguration0(CppSharedPtr cppConfiguration);
    private native CppSharedPtr getLocationSharingConfiguration0(CppSharedPtr cppConfiguration);
    private native CppSharedPtr getNetworkConfiguration0(CppSharedPtr cppConfiguration);
    private native CppSharedPtr getPathManagerConfiguration0(CppSharedPtr cppConfiguration);
    private native CppSharedPtr getPoiManagerConfiguration0(CppSharedPtr cppConfiguration);
    private native CppSharedPtr getPositionManagerConfiguration0(CppSharedPtr cppConfiguration);
    private native CppSharedPtr getSdkConfiguration0(CppSharedPtr cppConfiguration);
    private native CppSharedPtr getUserInterfaceConfiguration0(CppSharedPtr cppConfiguration);
    private native CppSharedPtr getInteractionManagerConfiguration0(CppSharedPtr cppConfiguration);

    protected CppSharedPtr getCppAppStateManagerConfiguration() {
        return getAppStateManagerConfiguration0(cppConfiguration);
    }

    protected CppSharedPtr getCppDataManagerConfiguration() {
        return getDataManagerConfiguration0(cppConfiguration);
    }

    protected CppSharedPtr getCppFacilityConfiguration() {
        return getFacilityConfiguration0(cppConfiguration);
    }

    protected CppSharedPtr getCppGeofenceManagerConfiguration() {
        return getGeofenceManagerConfiguration0(cppConfiguration);
    }

    protected CppSharedPtr getCppLocationSharingConfiguration() {
        return getLocationSharingConfiguration0(cppConfiguration);
    }

    protected CppSharedPtr getCppNetworkConfiguration() {
        return getNetworkConfiguration0(cppConfiguration);
    }

    protected CppSharedPtr getCppPathManagerConfiguration() {
        return getPathManagerConfiguration0(cppConfiguration);
    }

    protected CppSharedPtr getCppPoiManagerConfiguration() {
        return getPoiManagerConfiguration0(cppConfiguration);
    }

    protected CppSharedPtr getCppPositionManagerConfiguration() {
        return getPositionManagerConfiguration0(cppConfiguration);
    }

    protected CppSharedPtr getCppSdkConfiguration() {
        return getSdkConfiguration0(cppConfiguration);
    }

    protected CppSharedPtr getCppUserInterfaceConfiguration() {
        return getUserInterfaceConfiguration0(cppConfiguration);
    }

    protected CppSharedPtr getCppInteractionManagerConfiguration() {
        return getInteractionManagerConfiguration0(cppConfiguration);
    }
}
