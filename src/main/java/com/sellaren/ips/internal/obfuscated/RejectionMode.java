/*
 * Rejection modes, each labelled with its own constant name. Companion.fromLabel walks values() in
 * declaration order and returns the mode whose label matches exactly; for example
 * "BASIC_REJECTION" gives BASIC_REJECTION. Unknown text, a different case or null throws
 * IllegalArgumentException.
 */
package com.sellaren.ips.internal.obfuscated;

public enum RejectionMode {
    NO_REJECTION("NO_REJECTION"),
    BASIC_REJECTION("BASIC_REJECTION"),
    TIME_BASED_REJECTION("TIME_BASED_REJECTION");

    public static final Companion Companion = new Companion();
    private final String label;

    RejectionMode(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }

    public static final class Companion {
        private Companion() {
        }

        public final RejectionMode fromLabel(String value) {
            RejectionMode found = null;
            for (RejectionMode mode : RejectionMode.values()) {
                // The match is case-sensitive, and a null value never matches, which leads to the
                // exception below.
                if (mode.getLabel().equals(value)) {
                    found = mode;
                    break;
                }
            }

            if (found == null) {
                throw new IllegalArgumentException("Unknown value: " + value);
            }
            return found;
        }
    }
}
