/*
 * Reads the single data-manager setting, an integer stored under dataCacheMaxAgeSeconds, from its
 * native section on every call.
 */
package com.brabevel.core.configuration;

import com.brabevel.core.util.CppSharedPtr;

public class DataManagerConfiguration extends ConfigurationSection {

    protected DataManagerConfiguration(CppSharedPtr cppConfigurationSection) {
        super(cppConfigurationSection);
    }

    public int getDataCacheMaxAgeSeconds() {
        return getInteger("dataCacheMaxAgeSeconds");
    }
}
