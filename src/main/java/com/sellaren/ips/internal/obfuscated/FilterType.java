/*
 * Named filter kinds, each tied to a string value that matches its constant name; fromValue turns
 * a string into a constant, ignoring case, and falls back to UNDEFINED.
 */
package com.sellaren.ips.internal.obfuscated;

public enum FilterType {

    ORIGINAL("ORIGINAL"),
    GAUSS("GAUSS"),
    NEGATIVE_INFO("NEGATIVE_INFO"),
    /**
     * Undefined FilterType.
     */
    UNDEFINED("UNDEFINED");

    private final String value;

    private FilterType(final String value) {
        this.value = value;
    }

    /**
     * For example, "gauss" returns GAUSS, while null or an unknown string returns UNDEFINED,
     * because equalsIgnoreCase is false for null.
     */
    public static FilterType fromValue(final String value) {
        for (final FilterType filterType : values()) {
            if (filterType.getValue().equalsIgnoreCase(value)) {
                return filterType;
            }
        }
        return UNDEFINED;
    }

    public String getValue() {
        return value;
    }
}
