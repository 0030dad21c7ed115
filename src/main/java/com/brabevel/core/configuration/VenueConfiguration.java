/*
 * A configuration section with no getters of its own; it only hands its native reference to
 * ConfigurationSection.
 */
package com.brabevel.core.configuration;

import com.brabevel.core.util.CppSharedPtr;

public class VenueConfiguration extends ConfigurationSection {

    protected VenueConfiguration(CppSharedPtr ref) {
        super(ref);
    }
}
