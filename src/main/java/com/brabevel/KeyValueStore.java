/*
 * Typed get and set of long and boolean values by string key; storage is left to implementations.
 */
package com.brabevel;

/**
 * Values kept by the SDK under string keys.
 */
public interface KeyValueStore {
    void setLong(String key, long value);

    long getLong(String key);

    void setBoolean(String key, boolean value);

    boolean getBoolean(String key);
}
