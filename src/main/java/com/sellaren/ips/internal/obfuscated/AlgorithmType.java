/*
 * Lists named algorithm configurations. Each constant pairs an upper-case code, identical to its
 * own name, with a display label. fromCode maps text back to a constant by a case-insensitive
 * search and falls back to UNDEFINED.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Named algorithm configurations.
 */
public enum AlgorithmType {
    ORIGINAL("ORIGINAL", "Original"),
    MAG_FREE_HEADING("MAG_FREE_HEADING", "Mag-free heading"),
    NEG_INFO_DEV("NEG_INFO_DEV", "NegInfo (dev)"),
    NEG_INFO_GAUSS("NEG_INFO_GAUSS", "NegInfo (Gauss)"),
    PRESSURE_V1("PRESSURE_V1", "Pressure (v1)"),
    PRESSURE_DEV("PRESSURE_DEV", "Pressure (dev)"),
    PRESSURE_FALLBACK_ORIGINAL("PRESSURE_FALLBACK_ORIGINAL", "Pressure (fallback Original)"),
    SOFT_REINIT("SOFT_REINIT", "Soft reinit"),
    DEAD_RECKONING("DEAD_RECKONING", "Dead-reckoning"),
    DEAD_RECKONING_GYRO_ACC("DEAD_RECKONING_GYRO_ACC", "Dead-reckoning-gyro-acc"),
    UNDEFINED("UNDEFINED", "Undefined"),
    RECURSIVE_RELATIVE("RECURSIVE_RELATIVE", "Recursive relative"),
    RB_RELATIVE("RB_RELATIVE", "RB relative"),
    RB_LINE("RB_LINE", "RB line"),
    INDIVIDUAL_RELATIVE("INDIVIDUAL_RELATIVE", "Individual relative"),
    PROXIMITY("PROXIMITY", "Proximity"),
    ;

    private final String code;
    private final String label;

    AlgorithmType(String code, String label) {
        this.code = code;
        this.label = label;
    }

    /**
     * Looks up a type by its code, ignoring case; returns {@link #UNDEFINED} if none matches.
     */
    public static AlgorithmType fromCode(String source) {
        // Checks constants in declaration order and returns the first whose code matches while
        // ignoring case, so "pressure_v1" yields PRESSURE_V1.
        for (AlgorithmType at : values()) {
            if (at.getCode().equalsIgnoreCase(source)) {
                return at;
            }
        }
        // Reached for any unmatched text and also for null, since equalsIgnoreCase returns false
        // for a null argument.
        return UNDEFINED;
    }

    public String getCode() {
        return code;
    }


}
