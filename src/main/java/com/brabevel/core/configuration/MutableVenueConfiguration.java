/*
 * Adds no setters to VenueConfiguration; the protected constructor only forwards the pointer.
 */
package com.brabevel.core.configuration;

import com.brabevel.core.util.CppSharedPtr;

public class MutableVenueConfiguration extends VenueConfiguration {

    protected MutableVenueConfiguration(CppSharedPtr pointer) {

        super(pointer);
    }
}
