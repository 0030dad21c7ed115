/*
 * Enumerates named feature flags, each carrying a label string set through the private
 * constructor.
 */
package com.sellaren.ips.internal.obfuscated;

public enum FeatureFlag {
    ANDROID("ANDROID"),
    BACKGROUND("BACKGROUND"),
    FREQUENT("FREQUENT"),
    HEADING("HEADING"),
    IOS("IOS"),
    NAVFILTER_OUTPUT("NAVFILTER_OUTPUT"),
    OUTLIER_REJECTION("OUTLIER_REJECTION"),
    RADIO("RADIO"),
    STEP_DETECT("STEP_DETECT"),
    EXPERIMENTAL("EXPERIMENTAL"),
    DETECT_OUTSIDE_MAP("DETECT_OUTSIDE_MAP"),
    DEBUGGING("DEBUGGING"),
    STATE_MACHINE("STATE_MACHINE"),
    DEPRECATED("DEPRECATED"),
    POS_VARIABILITY_STATE("POS_VARIABILITY_STATE"),
    ADAPTIVE_SCANNING("ADAPTIVE_SCANNING");

    /**
     * For every constant shown, the label is identical to the constant's own name, so name() and
     * label match.
     */
    private final String label;

    private FeatureFlag(String label) {
        this.label = label;
    }
}
