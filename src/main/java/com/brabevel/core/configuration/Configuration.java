/*
 * Gives Java code one object per configuration section. Each object wraps a native section handle
 * taken from the root configuration handle held by ConfigurationWrapper. Every section object is
 * created once, while this object is constructed, and each getter returns that same instance
 * afterward. Reads through these objects go to the native section, not to a Java copy.
 */
package com.brabevel.core.configuration;

import com.brabevel.core.util.CppSharedPtr;

public class Configuration extends ConfigurationWrapper {

    /**
     * These initializers run in declaration order right after super(cppConfiguration) returns,
     * which is what makes the root handle available to every getCpp... call. Each call fetches a
     * section handle from native code once, for the life of this object.
     */
    private AppStateManagerConfiguration appStateManagerConfiguration = new AppStateManagerConfiguration(getCppAppStateManagerConfiguration());
    private DataManagerConfiguration dataManagerConfiguration = new DataManagerConfiguration(getCppDataManagerConfiguration());
    private FacilityConfiguration facilityConfiguration = new FacilityConfiguration(getCppFacilityConfiguration());
    private GeofenceManagerConfiguration geofenceManagerConfiguration = new GeofenceManagerConfiguration(getCppGeofenceManagerConfiguration());
    private LocationSharingConfiguration locationSharingConfiguration = new LocationSharingConfiguration(getCppLocationSharingConfiguration());
    private NetworkConfiguration networkConfiguration = new NetworkConfiguration(getCppNetworkConfiguration());
    private PathManagerConfiguration pathManagerConfiguration = new PathManagerConfiguration(getCppPathManagerConfiguration());
    private PoiManagerConfiguration poiManagerConfiguration = new PoiManagerConfiguration(getCppPoiManagerConfiguration());
    private PositionManagerConfiguration positionManagerConfiguration = new PositionManagerConfiguration(getCppPositionManagerConfiguration());
    private SdkConfiguration sdkConfiguration = new SdkConfiguration(getCppSdkConfiguration());
    private UserInterfaceConfiguration userInterfaceConfiguration = new UserInterfaceConfiguration(getCppUserInterfaceConfiguration());
    /**
     * Unlike the other section fields, this one is declared final, so it can't be reassigned
     * within the class after construction.
     */
    private final InteractionManagerConfiguration interactionManagerConfiguration = new InteractionManagerConfiguration(getCppInteractionManagerConfiguration());

    /**
     * This is the only constructor. It needs an existing native configuration handle and never
     * uses the wrapper's default-creating constructor.
     */
    public Configuration(CppSharedPtr cppConfiguration) {
        super(cppConfiguration);
    }

    public AppStateManagerConfiguration getAppStateManagerConfiguration() {
        return appStateManagerConfiguration;
    }

    public DataManagerConfiguration getDataManagerConfiguration() {
        return dataManagerConfiguration;
    }

    public FacilityConfiguration getFacilityConfiguration() {
        return facilityConfiguration;
    }

    public GeofenceManagerConfiguration getGeofenceManagerConfiguration() {
        return geofenceManagerConfiguration;
    }

    public LocationSharingConfiguration getLocationSharingConfiguration() {
        return locationSharingConfiguration;
    }

    public NetworkConfiguration getNetworkConfiguration() {
        return networkConfiguration;
    }

    public PathManagerConfiguration getPathManagerConfiguration() {
        return pathManagerConfiguration;
    }

    public PoiManagerConfiguration getPoiManagerConfiguration() {
        return poiManagerConfiguration;
    }

    public PositionManagerConfiguration getPositionManagerConfiguration() {
        return positionManagerConfiguration;
    }

    public SdkConfiguration getSdkConfiguration() {
        return sdkConfiguration;
    }

    public UserInterfaceConfiguration getUserInterfaceConfiguration() {
        return userInterfaceConfiguration;
    }

    public InteractionManagerConfiguration getInteractionManagerConfiguration() {
        return interactionManagerConfiguration;
    }
}
