package com.brabevel;

/**
 * Values kept by the SDK under string keys.
 */
public interface KeyValueStore {
    void setValue(String key, String value);

    String getValue(String key);

    default void setValue(String key, int value) {
        setValue(key, String.valueOf(value));
    }

    void setLong(String key, long value);

    long getLong(String key);

    void setBoolean(String key, boolean value);

    boolean getBoolean(String key);
}
