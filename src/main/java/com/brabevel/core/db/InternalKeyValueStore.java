/*
 * Stores every value as a string in a native key-value store reached through a shared pointer. The
 * typed setters convert values to text, and the typed getters parse them back. Each getter
 * substitutes a fixed default when the key is absent, the native read fails, or parsing fails.
 */
package com.brabevel.core.db;

import com.google.gson.Gson;
import com.brabevel.KeyValueStore;
import com.brabevel.core.nativecore.wrappers.Plog;
import com.brabevel.core.util.CppSharedPtr;

public final class InternalKeyValueStore implements KeyValueStore {


    private final CppSharedPtr cppPtr;
    private final Gson gson;

    static {
        System.loadLibrary("multiplatform");
    }

    public InternalKeyValueStore(CppSharedPtr cppPtr) {
        this.cppPtr = cppPtr;
        this.gson = new Gson();
    }

    public void setValue(String key, String value) {
        putValue0(cppPtr, key, value);
    }

    public String getValue(String key) {
        // Any Error or Exception from the native read, including linkage errors, is logged and
        // turned into null, which the typed getters treat as a missing key.
        try {
            return getValue0(cppPtr, key);
        } catch (Error | Exception e) {
            Plog.w("Error retrieving value with key = " + key + " \n Error =  " + e.getMessage());
            return null;
        }
    }

    @Override
    public void setLong(String key, long value) {
        setValue(key, String.valueOf(value));
    }

    @Override
    public long getLong(String key) {
        String storedValue = getValue(key);
        if (storedValue == null) {
            // Long.MIN_VALUE marks a missing or unparsable value, so a stored MIN_VALUE reads back
            // the same as an absent key.
            return Long.MIN_VALUE;
        }

        try {
            return Long.parseLong(storedValue);
        } catch (NumberFormatException e) {
            Plog.w("Can not parse stored long");
            return Long.MIN_VALUE;
        }
    }

    @Override
    public void setBoolean(String key, boolean value) {
        setValue(key, Boolean.toString(value));
    }

    @Override
    public boolean getBoolean(String key) {
        String storedValue = getValue(key);
        if (storedValue == null) {
            return false;
        }

        try {
            // Only text equal to true, ignoring case, gives true; any other stored string, such as
            // 1, reads as false.
            return Boolean.parseBoolean(storedValue);
        } catch (NumberFormatException e) {
            Plog.w("Can not parse stored boolean");
            return false;
        }
    }


    private native void putValue0(CppSharedPtr cppPtr, String key, String value);

    private native String getValue0(CppSharedPtr cppPtr, String key);
}
