/*
 * A POI manager configuration over the same native pointer; it adds no members and only passes the
 * pointer up.
 */
package com.brabevel.core.configuration;

import com.brabevel.core.util.CppSharedPtr;

/**
 * Holds settings of the POI manager.
 */
public class MutablePoiManagerConfiguration extends PoiManagerConfiguration {

    protected MutablePoiManagerConfiguration(CppSharedPtr pointer) {

        super(pointer);
    }
}
