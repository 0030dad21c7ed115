/*
 * Four availability states, each carrying a label equal to its constant name, with a text lookup
 * that ignores case and falls back to UNKNOWN.
 */
package com.sellaren.ips.internal.obfuscated;

public enum AvailabilityState {
    AVAILABLE("AVAILABLE"), NOT_AVAILABLE("NOT_AVAILABLE"), UNDECIDED("UNDECIDED"), UNKNOWN("UNKNOWN");

    private final String label;

    AvailabilityState(final String label) {
        this.label = label;
    }

    /**
     * Labels are matched ignoring case, so "available" gives AVAILABLE, while a null or unmatched
     * label returns UNKNOWN instead of throwing.
     */
    public static AvailabilityState fromString(final String label) {
        for (AvailabilityState state : AvailabilityState.values()) {
            if (state.getLabel().equalsIgnoreCase(label)) {
                return state;
            }
        }
        return UNKNOWN;
    }

    /**
     * @return the label
     */
    public String getLabel() {
        return label;
    }

}
