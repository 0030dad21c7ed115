/*
 * Reads location-sharing settings from the native section. These cover polling and upload
 * intervals, maximum ages for online and asset locations, and switches for seeing others and for
 * uploading on or off site. Each getter is one keyed native read, and floats go through getFloat's
 * narrowing.
 */
package com.brabevel.core.configuration;

import com.brabevel.core.util.CppSharedPtr;

public class LocationSharingConfiguration extends ConfigurationSection {

    protected LocationSharingConfiguration(CppSharedPtr cppConfigurationSection) {
        super(cppConfigurationSection);
    }

    public float getOnlineLocationPollFrequencyInSeconds() {
        return getFloat("onlineLocationPollFrequencyInSeconds");
    }

    public float getPositionUploadIntervalInSeconds() {
        return getFloat("positionUploadIntervalInSeconds");
    }

    public float getMaxAgeOnlineLocationsInSeconds() {
        return getFloat("maxAgeOnlineLocationsInSeconds");
    }

    public float getMaxAgeAssetLocationsInSeconds() {
        return getFloat("maxAgeAssetLocationsInSeconds");
    }

    public boolean getIsSeeOtherPeopleOnlineEnabled() {
        return getBoolean("isSeeOtherPeopleOnlineEnabled");
    }

    /**
     * On-site and off-site uploading are separate switches. Both must be read to know whether
     * uploading happens in either place.
     */
    public boolean getShouldUploadLocationDataOnSite() {
        return getBoolean("shouldUploadLocationDataOnSite");
    }

    public boolean getShouldUploadLocationDataOffSite() {
        return getBoolean("shouldUploadLocationDataOffSite");
    }

    public boolean getIsOnlineLocationSharingEnabled() {
        return getBoolean("isOnlineLocationSharingEnabled");
    }
}
