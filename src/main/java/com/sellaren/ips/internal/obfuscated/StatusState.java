/*
 * Three-valued status with a byte code, an upper-case name and a label per constant. fromName
 * turns a name back into a constant and is strict about input.
 */
package com.sellaren.ips.internal.obfuscated;

public enum StatusState {

    UNKNOWN((byte) 0x00, "UNKNOWN", "Unknown"),

    ENABLED((byte) 0x01, "ENABLED", "Enabled"),

    DISABLED((byte) 0x02, "DISABLED", "Disabled");

    private byte code;

    private String name;

    private String label;

    StatusState(byte code, String name, String label) {
        this.code = code;
        this.name = name;
        this.label = label;
    }


    /**
     * Creates a status state from a string
     *
     * @param stateName The name of the state
     * @return the StatusState
     */
    public static StatusState fromName(String stateName) {

        // The loop compares against the upper-case name, not the label. "DISABLED" resolves, while
        // "Disabled" does not.
        for (StatusState iwmState : StatusState.values()) {
            if (iwmState.getName().equals(stateName)) {
                return iwmState;
            }
        }

        // Anything unmatched, including null, throws an IllegalArgumentException. Callers that
        // need a default must catch it.
        throw new IllegalArgumentException();
    }

    /**
     * @return the name of the StatusState
     */
    public String getName() {
        return name;
    }



}
