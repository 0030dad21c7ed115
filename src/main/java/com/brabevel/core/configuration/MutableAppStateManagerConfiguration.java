/*
 * An app state configuration over the same native pointer; it adds no members to its parent and
 * only passes the pointer up.
 */
package com.brabevel.core.configuration;

import com.brabevel.core.util.CppSharedPtr;

/**
 * Holds settings of the app state manager.
 */
public class MutableAppStateManagerConfiguration extends AppStateManagerConfiguration {

    protected MutableAppStateManagerConfiguration(CppSharedPtr pointer) {

        super(pointer);
    }
}
