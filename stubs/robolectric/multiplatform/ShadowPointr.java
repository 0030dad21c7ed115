/*
 * STAND-IN for the native library "multiplatform" (see NativeHeap): Pointr's native half. The
 * licence check lives here, and this stand-in refuses every key: start reports VALIDATING, then
 * FAILED_VALIDATION. Only a test's own call to Pointr.setState puts the SDK behind the check.
 */
package multiplatform;

import com.brabevel.core.management.Pointr;
import com.brabevel.core.management.models.PointrParams;
import com.brabevel.core.util.CppSharedPtr;
import multiplatform.NativeCores.AppStateCore;
import multiplatform.NativeCores.ConfigurationCore;
import multiplatform.NativeCores.DataCore;
import multiplatform.NativeCores.FeatureCore;
import multiplatform.NativeCores.GeofenceCore;
import multiplatform.NativeCores.InteractionCore;
import multiplatform.NativeCores.KeyValueCore;
import multiplatform.NativeCores.ListenerCore;
import multiplatform.NativeCores.LocationDataCore;
import multiplatform.NativeCores.LocationSharingCore;
import multiplatform.NativeCores.NetworkCore;
import multiplatform.NativeCores.PathManagerCore;
import multiplatform.NativeCores.PointrCore;
import multiplatform.NativeCores.PositionCore;
import multiplatform.NativeCores.UserCore;
import multiplatform.NativeCores.VenueData;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(value = Pointr.class, isInAndroidSdk = false)
public class ShadowPointr {
    @RealObject
    private Pointr realPointr;

    private void setState(Pointr.State state) {
        ReflectionHelpers.callInstanceMethod(realPointr, "setState", ClassParameter.from(int.class, state.getVal()));
    }

    private static PointrCore core(CppSharedPtr ptr) {
        return NativeHeap.get(ptr);
    }

    /** The core of that Pointr, for a test's own calls. */
    static PointrCore core(Pointr pointr) {
        return core((CppSharedPtr) ReflectionHelpers.getField(pointr, "cppPointr"));
    }

    /**
     * In this stub the venue, map, POI, wall, graph, AR and sensor managers are all this one bare
     * form, a listener list over the shared content with one per name, where the native library
     * has a separate manager for each.
     */
    private static CppSharedPtr listenerCore(CppSharedPtr ptr, String name) {
        PointrCore core = core(ptr);
        return NativeHeap.put(core.manager(name, () -> new ListenerCore(core.content)));
    }

    /**
     * A test's own call: the venue content the core loads once its licence check passes, which
     * in this stand-in it never does. As the core does with content, it hands the location data
     * supplier the geofences to monitor.
     */
    public static void loadContent(Pointr pointr, VenueData venue) {
        PointrCore core = core(pointr);
        core.content.venues.add(venue);
        ShadowLocationDataSupplierImpl.registerGeofences(locationData(core));
    }

    private static GeofenceCore geofences(PointrCore core) {
        PositionCore positions = core.manager("positions", PositionCore::new);
        return core.manager("geofences", () -> {
            GeofenceCore geofences = new GeofenceCore(core.content, positions);
            positions.hooks.add(location -> ShadowGeofenceManagerImpl.moved(geofences, location));
            return geofences;
        });
    }

    private static LocationDataCore locationData(PointrCore core) {
        PositionCore positions = core.manager("positions", PositionCore::new);
        GeofenceCore geofences = geofences(core);
        return core.manager("locationData", () -> new LocationDataCore(positions, geofences));
    }

    @Implementation
    protected CppSharedPtr createCppPointrObject0(PointrParams pointrParams) {
        return NativeHeap.put(new PointrCore(pointrParams));
    }

    @Implementation
    protected void startCppPointr0(CppSharedPtr cppPointr) {
        setState(Pointr.State.VALIDATING);
        // No key is valid for this stand-in.
        setState(Pointr.State.FAILED_VALIDATION);
    }

    @Implementation
    protected void stopCppPointr0(CppSharedPtr ptr) {
        setState(Pointr.State.OFF);
    }

    @Implementation
    protected void setNetworkProxy0(CppSharedPtr ptr, String address) {
        core(ptr).networkProxy = address;
    }

    /** Nothing in the program waits on the core's loads; what is waited for is answered as not arrived. */
    @Implementation
    protected boolean waitUntil0(CppSharedPtr cppPointr, int[] entityList, int[] eventList, double timeout) {
        return false;
    }

    @Implementation
    protected CppSharedPtr getCppConfigurationManager0(CppSharedPtr ptr) {
        return NativeHeap.put(core(ptr).manager("configuration", ConfigurationCore::new));
    }

    @Implementation
    protected CppSharedPtr getAppStateCppManager0(CppSharedPtr ptr) {
        return NativeHeap.put(core(ptr).manager("appState", AppStateCore::new));
    }

    @Implementation
    protected CppSharedPtr getFeatureAvailabilityCoordinator0(CppSharedPtr ptr) {
        return NativeHeap.put(core(ptr).manager("features", FeatureCore::new));
    }

    @Implementation
    protected CppSharedPtr getCppInternalDataStorage0(CppSharedPtr ptr) {
        return NativeHeap.put(core(ptr).manager("keyValues", KeyValueCore::new));
    }

    @Implementation
    protected CppSharedPtr getCppPositionManager0(CppSharedPtr ptr) {
        return NativeHeap.put(core(ptr).manager("positions", PositionCore::new));
    }

    @Implementation
    protected CppSharedPtr getCppPathManager0(CppSharedPtr ptr) {
        PositionCore positions = core(ptr).manager("positions", PositionCore::new);
        return NativeHeap.put(core(ptr).manager("paths", () -> new PathManagerCore(positions)));
    }

    @Implementation
    protected CppSharedPtr getCppVenueFacilityManager0(CppSharedPtr ptr) {
        return listenerCore(ptr, "venues");
    }

    @Implementation
    protected CppSharedPtr getCppMapManager0(CppSharedPtr ptr) {
        return listenerCore(ptr, "maps");
    }

    @Implementation
    protected CppSharedPtr getCppLocationSharingManager0(CppSharedPtr ptr) {
        PositionCore positions = core(ptr).manager("positions", PositionCore::new);
        return NativeHeap.put(core(ptr).manager("locationSharing", () -> new LocationSharingCore(positions)));
    }

    @Implementation
    protected CppSharedPtr getCppPoiManager0(CppSharedPtr ptr) {
        return listenerCore(ptr, "pois");
    }

    @Implementation
    protected CppSharedPtr getCppGeofenceManager0(CppSharedPtr ptr) {
        return NativeHeap.put(geofences(core(ptr)));
    }

    @Implementation
    protected CppSharedPtr getCppLocationDataSupplier0(CppSharedPtr ptr) {
        return NativeHeap.put(locationData(core(ptr)));
    }

    @Implementation
    protected CppSharedPtr getCppDataManager0(CppSharedPtr ptr) {
        return NativeHeap.put(core(ptr).manager("data", () -> new DataCore(core(ptr).content)));
    }

    @Implementation
    protected CppSharedPtr getCppWallManager0(CppSharedPtr ptr) {
        return listenerCore(ptr, "walls");
    }

    @Implementation
    protected CppSharedPtr getCppGraphManager0(CppSharedPtr ptr) {
        return listenerCore(ptr, "graphs");
    }

    @Implementation
    protected CppSharedPtr getCppUserManager0(CppSharedPtr ptr) {
        return NativeHeap.put(core(ptr).manager("users", UserCore::new));
    }

    @Implementation
    protected CppSharedPtr getCppARController0(CppSharedPtr ptr) {
        return listenerCore(ptr, "augmentedReality");
    }

    @Implementation
    protected CppSharedPtr getCppNetworkCoordinator0(CppSharedPtr ptr) {
        return NativeHeap.put(core(ptr).manager("network", NetworkCore::new));
    }

    @Implementation
    protected CppSharedPtr getCppSensorDataSupplier0(CppSharedPtr ptr) {
        return listenerCore(ptr, "sensors");
    }

    @Implementation
    protected CppSharedPtr getCppInteractionManager0(CppSharedPtr ptr) {
        PositionCore positions = core(ptr).manager("positions", PositionCore::new);
        NetworkCore network = core(ptr).manager("network", NetworkCore::new);
        return NativeHeap.put(core(ptr).manager("interactions", () -> new InteractionCore(positions, network)));
    }
}
