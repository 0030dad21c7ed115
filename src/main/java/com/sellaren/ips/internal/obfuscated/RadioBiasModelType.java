/*
 * Names the radio bias model variants, each with a label equal to its constant name. fromLabel
 * scans all constants and compares labels ignoring case, so "relative_capped" gives
 * RELATIVE_CAPPED and "UNDEFINED" matches UNDEFINED itself. equalsIgnoreCase is false for null,
 * which is why a null label ends in the fallback.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Set of supported computation methods.
 */
public enum RadioBiasModelType {
    STANDARD("STANDARD"),
    RELATIVE("RELATIVE"),
    RELATIVE_CAPPED("RELATIVE_CAPPED"),
    RECURSIVE_RELATIVE("RECURSIVE_RELATIVE"),
    RAO_BLACKWELLIZED_RELATIVE("RAO_BLACKWELLIZED_RELATIVE"),
    RAO_BLACKWELLIZED_LINE("RAO_BLACKWELLIZED_LINE"),
    INDIVIDUAL_RECURSIVE_RELATIVE("INDIVIDUAL_RECURSIVE_RELATIVE"),
    CONSTANT_RELATIVE("CONSTANT_RELATIVE"),
    UNDEFINED("UNDEFINED");

    private final String label;

    RadioBiasModelType(final String label) {
        this.label = label;
    }

    /**
     * Case-insensitive match. Unknown labels and null both yield UNDEFINED rather than throwing.
     */
    public static RadioBiasModelType fromLabel(final String arg) {
        for (final RadioBiasModelType lt : values()) {
            if (lt.getLabel().equalsIgnoreCase(arg)) {
                return lt;
            }
        }

        return UNDEFINED;
    }

    public String getLabel() {
        return label;
    }
}
