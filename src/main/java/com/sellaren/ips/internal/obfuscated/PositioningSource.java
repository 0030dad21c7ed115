package com.sellaren.ips.internal.obfuscated;

public enum PositioningSource {

    STEP("STEP"), NATIVE_STEP_COUNTER("NATIVE_STEP_COUNTER"), PRESSURE("PRESSURE"), STEP_AND_PRESSURE("STEP_AND_PRESSURE"), BLE("BLE"), WIFI("WIFI"),

    MANUAL("MANUAL"), UNDEFINED("UNDEFINED");

    private final String value;

    PositioningSource(final String value) {
        this.value = value;
    }

    /**
     * Returns the enum constant of this type with the specified value. If there is no PositioningSource with the specified value, it returns UNDEFINED.
     */
    public static PositioningSource fromString(final String value) {
        // The match ignores case. A null value gives UNDEFINED because equalsIgnoreCase(null) is
        // false.
        for (final PositioningSource source : PositioningSource.values()) {
            if (source.getValue().equalsIgnoreCase(value)) {
                return source;
            }
        }
        return UNDEFINED;
    }

    /**
     * @return the value
     */
    public String getValue() {
        return value;
    }

}
