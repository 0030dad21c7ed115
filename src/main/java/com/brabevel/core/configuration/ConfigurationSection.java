/*
 * Base for the typed configuration sections. It keeps one native section handle and turns
 * key-based reads and writes into native calls that take that handle plus a string key. Subclasses
 * call the protected getters with fixed key strings. Nothing is cached in Java, so each read asks
 * native code again and sees any value set since.
 */
package com.brabevel.core.configuration;

import com.brabevel.core.util.CppSharedPtr;

import java.util.List;

class ConfigurationSection {

    static {
        System.loadLibrary("multiplatform");
    }

    /**
     * Set once by the constructor and passed to every native call below.
     */
    private CppSharedPtr cppConfigurationSection;

    public ConfigurationSection(CppSharedPtr cppConfigurationSection) {
        this.cppConfigurationSection = cppConfigurationSection;
    }

    private native double getFloat0(CppSharedPtr configurationSection, String key);
    private native boolean getBoolean0(CppSharedPtr configurationSection, String key);
    private native int getInteger0(CppSharedPtr configurationSection, String key);
    private native String getString0(CppSharedPtr configurationSection, String key);
    private native List<String> getStringList0(CppSharedPtr configurationSection, String key);
    private native void setFloat0(CppSharedPtr configurationSection, String key, float value);
    private native void setBoolean0(CppSharedPtr configurationSection, String key, boolean value);
    private native void setInteger0(CppSharedPtr configurationSection, String key, int value);
    private native void setString0(CppSharedPtr configurationSection, String key, String value);
    private native void setStringList0(CppSharedPtr configurationSection, String key, List<String> values);
    private native boolean getIsValid0(CppSharedPtr configurationSection);

    protected float getFloat(String key) {
        // The native read returns a double, and the cast narrows it to float. This rounds to the
        // nearest float value and gives infinity for magnitudes above about 3.4e38.
        return (float) getFloat0(cppConfigurationSection, key);
    }

    protected boolean getBoolean(String key) {
        return getBoolean0(cppConfigurationSection, key);
    }

    protected int getInteger(String key) {
        return getInteger0(cppConfigurationSection, key);
    }

    protected String getString(String key) {
        return getString0(cppConfigurationSection, key);
    }

    protected List<String> getStringList(String key) {
        return getStringList0(cppConfigurationSection, key);
    }

    protected void setFloat(String key, float value) {
        setFloat0(cppConfigurationSection, key, value);
    }

    protected void setBoolean(String key, boolean value) {
        setBoolean0(cppConfigurationSection, key, value);
    }

    protected void setInteger(String key, int value) {
        setInteger0(cppConfigurationSection, key, value);
    }

    protected void setString(String key, String value) {
        setString0(cppConfigurationSection, key, value);
    }

    protected void setStringList(String key, List<String> values) {
        setStringList0(cppConfigurationSection, key, values);
    }

    /**
     * What counts as valid is decided entirely by the native side for this section handle.
     */
    public boolean isValid() {
        return getIsValid0(cppConfigurationSection);
    }
}
