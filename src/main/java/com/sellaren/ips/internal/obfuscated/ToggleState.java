/*
 * On/off state with an UNKNOWN value. Each constant holds a byte code, a name and a label, and
 * fromName converts a stored name back to its constant.
 */
package com.sellaren.ips.internal.obfuscated;

public enum ToggleState {

    UNKNOWN((byte) 0x00, "UNKNOWN", "Unknown"),

    ENABLED((byte) 0x01, "ENABLED", "Enabled"),

    DISABLED((byte) 0x02, "DISABLED", "Disabled");

    private byte code;

    private String name;

    private String label;

    ToggleState(byte code, String name, String label) {
        this.code = code;
        this.name = name;
        this.label = label;
    }


    /**
     * Creates a toggle state from a string
     *
     * @param stateName The name of the state
     * @return the ToggleState
     */
    public static ToggleState fromName(String stateName) {

        // The comparison is exact, so case or extra whitespace makes a name miss.
        for (ToggleState iwmState : ToggleState.values()) {
            if (iwmState.getName().equals(stateName)) {
                return iwmState;
            }
        }

        // Unlike IwmState, there is no fallback: an unknown or null name ends in an
        // IllegalArgumentException.
        throw new IllegalArgumentException();
    }

    /**
     * @return the name of the ToggleState
     */
    public String getName() {
        return name;
    }



}
