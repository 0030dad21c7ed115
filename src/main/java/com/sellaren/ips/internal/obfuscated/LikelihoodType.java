/*
 * Named kinds of likelihood model, each carrying a string label. fromLabel looks a kind up by its
 * label and falls back to UNDEFINED.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Type of used likelihood model.
 */
public enum LikelihoodType {
    GAUSS("GAUSS"),
    @Deprecated NEGATIVE_INFO("NEGATIVE_INFO"),
    @Deprecated DEV("DEV"),
    UNDEFINED("UNDEFINED");

    private final String label;

    LikelihoodType(final String label) {
        this.label = label;
    }

    public static LikelihoodType fromLabel(final String arg) {
        for (final LikelihoodType lt : values()) {
            // The comparison ignores case, so "gauss" matches GAUSS. A null arg matches no label.
            if (lt.getLabel().equalsIgnoreCase(arg)) {
                return lt;
            }
        }

        // Reached for any unknown label or a null one. Because UNDEFINED's own label also matches,
        // "undefined" returns it through the loop.
        return UNDEFINED;
    }

    public String getLabel() {
        return label;
    }
}
