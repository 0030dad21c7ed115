/*
 * States of the IWM feature, each with a byte code, a prefixed name and a display label. Unlike
 * the similar state enums, fromName here never throws. Any unrecognized text resolves to
 * IWM_UNKNOWN.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * State of the IWM feature.
 */
public enum IwmState {

    IWM_UNKNOWN((byte) 0x00, "IWM_UNKNOWN", "Unknown"),

    IWM_ENABLED((byte) 0x01, "IWM_ENABLED", "Enabled"),

    IWM_DISABLED((byte) 0x02, "IWM_DISABLED", "Disabled");

    private byte code;

    private String name;

    private String label;

    IwmState(byte code, String name, String label) {
        this.code = code;
        this.name = name;
        this.label = label;
    }


    /**
     * Creates a state from a string, falling back to {@link #IWM_UNKNOWN}
     *
     * @param stateName The name of the state
     * @return the matching state, or IWM_UNKNOWN if none matches
     */
    public static IwmState fromName(String stateName) {

        for (IwmState iwmState : IwmState.values()) {
            // Names carry the IWM_ prefix, so "IWM_ENABLED" matches but "ENABLED" does not.
            if (iwmState.getName().equals(stateName)) {
                return iwmState;
            }
        }

        // Both an unmatched name and null land here, because getName().equals(null) is false for
        // every constant.
        return IWM_UNKNOWN;
    }

    /**
     * @return the name of the state
     */
    public String getName() {
        return name;
    }



}
