/*
 * Gives typed read access to SDK settings: each getter passes a fixed key to the inherited
 * ConfigurationSection lookup, and the native shared-pointer reference goes to the superclass.
 */
package com.brabevel.core.configuration;

import com.brabevel.core.util.CppSharedPtr;

import java.util.List;

public class SdkConfiguration extends ConfigurationSection {

    protected SdkConfiguration(CppSharedPtr ref) {
        super(ref);
    }

    public String getBaseUrl() {
        return getString("baseUrl");
    }

    public String getClientIdentifier() {
        return getString("clientIdentifier");
    }

    /**
     * Returns a list of strings, unlike the other getters here, using the inherited list lookup.
     */
    public List<String> getUuidList() {
        return getStringList("uuidList");
    }

    public String getBeaconBrandName() {
        return getString("beaconBrandName");
    }
}
