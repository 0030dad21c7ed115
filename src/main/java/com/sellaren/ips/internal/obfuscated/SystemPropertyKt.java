/*
 * Static readers of system properties that forward every call, with arguments unchanged, to
 * PlatformSystemProps or SystemPropParser, and hold no state. readInt, readLong and readBoolean
 * take a defaultValue, and the numeric ones also take minValue and maxValue. The WithDefaults
 * variants pass a mask and a marker object through as well.
 */
package com.sellaren.ips.internal.obfuscated;

public final class SystemPropertyKt {
    public static final int getDefaultInt() {
        return PlatformSystemProps.defaultIntValue();
    }

    public static final int readInt(String propertyName, int defaultValue, int minValue, int maxValue) {
        return SystemPropParser.parseInt(propertyName, defaultValue, minValue, maxValue);
    }

    public static int readIntWithDefaults(String propertyName, int defaultValue, int minValue, int maxValue, int defaultsMask, Object marker) {
        return SystemPropParser.parseIntWithDefaults(propertyName, defaultValue, minValue, maxValue, defaultsMask, marker);
    }

    public static final long readLong(String propertyName, long defaultValue, long minValue, long maxValue) {
        return SystemPropParser.parseLong(propertyName, defaultValue, minValue, maxValue);
    }

    public static long readLongWithDefaults(String propertyName, long defaultValue, long minValue, long maxValue, int defaultsMask, Object marker) {
        return SystemPropParser.parseLongWithDefaults(propertyName, defaultValue, minValue, maxValue, defaultsMask, marker);
    }

    /**
     * Returns whatever PlatformSystemProps.getProperty gives, with no default or parsing.
     */
    public static final String readString(String propertyName) {
        return PlatformSystemProps.getProperty(propertyName);
    }

    public static final boolean readBoolean(String propertyName, boolean defaultValue) {
        return SystemPropParser.parseBoolean(propertyName, defaultValue);
    }
}
