/*
 * Adds setters to the location sharing section for polling and upload intervals, the maximum ages
 * of online and asset locations, and four switches: seeing others online, uploading on site,
 * uploading off site, and online sharing. Each setter writes its argument under a key spelled like
 * its property name.
 */
package com.brabevel.core.configuration;

import com.brabevel.core.util.CppSharedPtr;

/**
 * Settings for Location sharing feature.
 */
public class MutableLocationSharingConfiguration extends LocationSharingConfiguration {

    protected MutableLocationSharingConfiguration(CppSharedPtr pointer) {

        super(pointer);
    }

    /**
     * The four timing values in this class are floats, so fractional amounts such as 2.5 can be
     * given.
     */
    public void setOnlineLocationPollFrequencyInSeconds(float onlineLocationPollFrequencyInSeconds) {
        setFloat("onlineLocationPollFrequencyInSeconds", onlineLocationPollFrequencyInSeconds);
    }

    public void setPositionUploadIntervalInSeconds(float positionUploadIntervalInSeconds) {
        setFloat("positionUploadIntervalInSeconds", positionUploadIntervalInSeconds);
    }

    public void setMaxAgeOnlineLocationsInSeconds(float maxAgeOnlineLocationsInSeconds) {
        setFloat("maxAgeOnlineLocationsInSeconds", maxAgeOnlineLocationsInSeconds);
    }

    public void setMaxAgeAssetLocationsInSeconds(float maxAgeAssetLocationsInSeconds) {
        setFloat("maxAgeAssetLocationsInSeconds", maxAgeAssetLocationsInSeconds);
    }

    public void setIsSeeOtherPeopleOnlineEnabled(boolean isSeeOtherPeopleOnlineEnabled) {
        setBoolean("isSeeOtherPeopleOnlineEnabled", isSeeOtherPeopleOnlineEnabled);
    }

    /**
     * On-site and off-site uploads are two independent keys. Enabling one does not change the
     * other, so each must be set separately.
     */
    public void setShouldUploadLocationDataOnSite(boolean shouldUploadLocationDataOnSite) {
        setBoolean("shouldUploadLocationDataOnSite", shouldUploadLocationDataOnSite);
    }

    public void setShouldUploadLocationDataOffSite(boolean shouldUploadLocationDataOffSite) {
        setBoolean("shouldUploadLocationDataOffSite", shouldUploadLocationDataOffSite);
    }

    public void setIsOnlineLocationSharingEnabled(boolean isOnlineLocationSharingEnabled) {
        setBoolean("isOnlineLocationSharingEnabled", isOnlineLocationSharingEnabled);
    }
}
