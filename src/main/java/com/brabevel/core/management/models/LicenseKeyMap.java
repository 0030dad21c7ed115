/*
 * Holds a map from environment to license key string. The getter returns the same instance the
 * constructor received, so changes made through either reference are shared.
 */
package com.brabevel.core.management.models;

import java.util.Map;

public class LicenseKeyMap {

    private Map<PointrEnvironment, String> licenseKeyMap;

    public LicenseKeyMap(Map<PointrEnvironment, String> licenseKeyMap){
        this.licenseKeyMap = licenseKeyMap;
    }

    public Map<PointrEnvironment, String> getLicenseKeyMap() {
        return licenseKeyMap;
    }
}
