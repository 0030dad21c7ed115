/*
 * Gives write access to the configuration sections. The constructor lets the base wrapper finish
 * first. It then wraps each section pointer that the base exposes through its getCpp accessors in
 * a Mutable section object, and the getters hand those objects out. Callers change a setting by
 * fetching a section and calling one of its setters, which writes by string key through the
 * inherited section code. Twelve sections are built, one per field.
 */
package com.brabevel.core.configuration;

/**
 * Mutable configuration object.
 */
public class MutableConfiguration extends ConfigurationWrapper {

    /**
     * Each section field holds the object built from the matching base accessor. The getters below
     * return that same object on every call, never a new one.
     */
    private MutableAppStateManagerConfiguration appStateManagerConfiguration;
    private MutableDataManagerConfiguration dataManagerConfiguration;
    private MutableFacilityConfiguration facilityConfiguration;
    private MutableGeofenceManagerConfiguration geofenceManagerConfiguration;
    private MutableLocationSharingConfiguration locationSharingConfiguration;
    private MutableNetworkConfiguration networkConfiguration;
    private MutablePathManagerConfiguration pathManagerConfiguration;
    private MutablePoiManagerConfiguration poiManagerConfiguration;
    private MutablePositionManagerConfiguration positionManagerConfiguration;
    private MutableSdkConfiguration sdkConfiguration;
    private MutableUserInterfaceConfiguration userInterfaceConfiguration;
    /**
     * Unlike the other section fields, this one is final. Like them, it is assigned once in the
     * constructor and never reassigned in this class.
     */
    private final MutableInteractionManagerConfiguration interactionManagerConfiguration;

    /**
     * The getCpp accessors belong to the base wrapper, so super() must complete before they are
     * called. Java already requires super() to come first.
     */
    public MutableConfiguration() {

        super();

        // Every section constructor takes a CppSharedPtr, so pairing a section with the wrong
        // accessor could still compile. Keep each line's section name and accessor name aligned.
        appStateManagerConfiguration = new MutableAppStateManagerConfiguration(getCppAppStateManagerConfiguration());
        dataManagerConfiguration = new MutableDataManagerConfiguration(getCppDataManagerConfiguration());
        facilityConfiguration = new MutableFacilityConfiguration(getCppFacilityConfiguration());
        geofenceManagerConfiguration = new MutableGeofenceManagerConfiguration(getCppGeofenceManagerConfiguration());
        locationSharingConfiguration = new MutableLocationSharingConfiguration(getCppLocationSharingConfiguration());
        networkConfiguration = new MutableNetworkConfiguration(getCppNetworkConfiguration());
        pathManagerConfiguration = new MutablePathManagerConfiguration(getCppPathManagerConfiguration());
        poiManagerConfiguration = new MutablePoiManagerConfiguration(getCppPoiManagerConfiguration());
        positionManagerConfiguration = new MutablePositionManagerConfiguration(getCppPositionManagerConfiguration());
        sdkConfiguration = new MutableSdkConfiguration(getCppSdkConfiguration());
        userInterfaceConfiguration = new MutableUserInterfaceConfiguration(getCppUserInterfaceConfiguration());
        interactionManagerConfiguration = new MutableInteractionManagerConfiguration(getCppInteractionManagerConfiguration());
    }

    /**
     * Returns the section object created in the constructor, not a copy, so its setters act on the
     * section this configuration holds.
     */
    public MutableAppStateManagerConfiguration getAppStateManagerConfiguration() {

        return appStateManagerConfiguration;
    }

    public MutableDataManagerConfiguration getDataManagerConfiguration() {

        return dataManagerConfiguration;
    }

    public MutableFacilityConfiguration getFacilityConfiguration() {

        return facilityConfiguration;
    }

    public MutableGeofenceManagerConfiguration getGeofenceManagerConfiguration() {

        return geofenceManagerConfiguration;
    }

    public MutableLocationSharingConfiguration getLocationSharingConfiguration() {

        return locationSharingConfiguration;
    }

    public MutableNetworkConfiguration getNetworkConfiguration() {

        return networkConfiguration;
    }

    public MutablePathManagerConfiguration getPathManagerConfiguration() {

        return pathManagerConfiguration;
    }

    public MutablePoiManagerConfiguration getPoiManagerConfiguration() {

        return poiManagerConfiguration;
    }

    public MutablePositionManagerConfiguration getPositionManagerConfiguration() {

        return positionManagerConfiguration;
    }

    public MutableSdkConfiguration getSdkConfiguration() {

        return sdkConfiguration;
    }

    public MutableUserInterfaceConfiguration getUserInterfaceConfiguration() {

        return userInterfaceConfiguration;
    }

    public MutableInteractionManagerConfiguration getInteractionManagerConfiguration() { return interactionManagerConfiguration; }
}
