/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): a configuration's sections.
 * A new (mutable) configuration starts empty and holds only what is set on it.
 */
package multiplatform;

import com.brabevel.core.util.CppSharedPtr;
import multiplatform.NativeCores.ConfigurationData;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.brabevel.core.configuration.ConfigurationWrapper", isInAndroidSdk = false)
public class ShadowConfigurationWrapper {
    private static CppSharedPtr section(CppSharedPtr configuration, String name) {
        return NativeHeap.put(NativeHeap.<ConfigurationData>get(configuration).section(name));
    }

    @Implementation
    protected CppSharedPtr createDefaultConfiguration0() {
        return NativeHeap.put(new ConfigurationData());
    }

    @Implementation
    protected CppSharedPtr getAppStateManagerConfiguration0(CppSharedPtr cppConfiguration) {
        return section(cppConfiguration, "appStateManager");
    }

    @Implementation
    protected CppSharedPtr getDataManagerConfiguration0(CppSharedPtr cppConfiguration) {
        return section(cppConfiguration, "dataManager");
    }

    @Implementation
    protected CppSharedPtr getFacilityConfiguration0(CppSharedPtr cppConfiguration) {
        return section(cppConfiguration, "facility");
    }

    @Implementation
    protected CppSharedPtr getGeofenceManagerConfiguration0(CppSharedPtr cppConfiguration) {
        return section(cppConfiguration, "geofenceManager");
    }

    @Implementation
    protected CppSharedPtr getLocationSharingConfiguration0(CppSharedPtr cppConfiguration) {
        return section(cppConfiguration, "locationSharing");
    }

    @Implementation
    protected CppSharedPtr getNetworkConfiguration0(CppSharedPtr cppConfiguration) {
        return section(cppConfiguration, "network");
    }

    @Implementation
    protected CppSharedPtr getPathManagerConfiguration0(CppSharedPtr cppConfiguration) {
        return section(cppConfiguration, "pathManager");
    }

    @Implementation
    protected CppSharedPtr getPoiManagerConfiguration0(CppSharedPtr cppConfiguration) {
        return section(cppConfiguration, "poiManager");
    }

    @Implementation
    protected CppSharedPtr getPositionManagerConfiguration0(CppSharedPtr cppConfiguration) {
        return section(cppConfiguration, "positionManager");
    }

    @Implementation
    protected CppSharedPtr getSdkConfiguration0(CppSharedPtr cppConfiguration) {
        return section(cppConfiguration, "sdk");
    }

    @Implementation
    protected CppSharedPtr getUserInterfaceConfiguration0(CppSharedPtr cppConfiguration) {
        return section(cppConfiguration, "userInterface");
    }

    @Implementation
    protected CppSharedPtr getInteractionManagerConfiguration0(CppSharedPtr cppConfiguration) {
        return section(cppConfiguration, "interactionManager");
    }
}
