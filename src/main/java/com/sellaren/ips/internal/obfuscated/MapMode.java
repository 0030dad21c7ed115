/*
 * Deprecated list of map modes, each holding a key equal to its constant name and a readable
 * label.
 */
package com.sellaren.ips.internal.obfuscated;

@Deprecated
public enum MapMode {

    ORIGINAL("ORIGINAL", "Original"),
    OLD("OLD", "Old"),
    DETECT_OUTSIDE_MAP("DETECT_OUTSIDE_MAP", "Detect-outside-map"),
    /**
     * Undefined MapMode.
     */
    UNDEFINED("UNDEFINED", "Undefined");

    /**
     * For example, DETECT_OUTSIDE_MAP has the key "DETECT_OUTSIDE_MAP" and the label
     * "Detect-outside-map".
     */
    private final String key;
    private final String label;

    private MapMode(final String key, final String label) {
        this.key = key;
        this.label = label;
    }
}
