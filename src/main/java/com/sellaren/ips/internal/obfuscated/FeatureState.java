/*
 * Three-valued feature state. Each constant carries a byte code, an upper-case name and a display
 * label, and fromName maps a name string back to a constant.
 */
package com.sellaren.ips.internal.obfuscated;

public enum FeatureState {

    UNKNOWN((byte) 0x00, "UNKNOWN", "Unknown"),

    ENABLED((byte) 0x01, "ENABLED", "Enabled"),

    DISABLED((byte) 0x02, "DISABLED", "Disabled");

    private byte code;

    private String name;

    private String label;

    FeatureState(byte code, String name, String label) {
        this.code = code;
        this.name = name;
        this.label = label;
    }


    /**
     * Creates a toggle state from a string
     *
     * @param stateName The name of the state
     * @return the FeatureState
     */
    public static FeatureState fromName(String stateName) {

        // Matching is exact and case-sensitive: "ENABLED" matches, but "Enabled", which is the
        // label, does not.
        for (FeatureState iwmState : FeatureState.values()) {
            if (iwmState.getName().equals(stateName)) {
                return iwmState;
            }
        }

        // An unknown or null name throws an IllegalArgumentException with no message; there is no
        // fallback to UNKNOWN.
        throw new IllegalArgumentException();
    }

    /**
     * @return the name of the FeatureState
     */
    public String getName() {
        return name;
    }



}
