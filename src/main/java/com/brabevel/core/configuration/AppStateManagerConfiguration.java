/*
 * Wraps the native app state manager settings, passing the CppSharedPtr to ConfigurationSection;
 * only subclasses and the package can construct it.
 */
package com.brabevel.core.configuration;

import com.brabevel.core.util.CppSharedPtr;

/**
 * Holds settings of the app state manager.
 */
public class AppStateManagerConfiguration extends ConfigurationSection {

    protected AppStateManagerConfiguration(CppSharedPtr pointer) {

        super(pointer);
    }
}
