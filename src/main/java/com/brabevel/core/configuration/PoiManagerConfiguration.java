/*
 * Wraps the native POI manager settings, passing the CppSharedPtr to ConfigurationSection; only
 * subclasses and the package construct it.
 */
package com.brabevel.core.configuration;

import com.brabevel.core.util.CppSharedPtr;

/**
 * Holds settings of the POI manager.
 */
public class PoiManagerConfiguration extends ConfigurationSection {

    protected PoiManagerConfiguration(CppSharedPtr pointer) {

        super(pointer);
    }
}
