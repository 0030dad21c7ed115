/*
 * An SDK configuration over the same native pointer; it adds no members and only passes the
 * pointer up.
 */
package com.brabevel.core.configuration;

import com.brabevel.core.util.CppSharedPtr;

/**
 * Holds common SDK settings.
 */
public class MutableSdkConfiguration extends SdkConfiguration {

    protected MutableSdkConfiguration(CppSharedPtr pointer) {

        super(pointer);
    }
}
