/*
 * Application run states whose string labels match their constant names; fromLabel maps a label
 * back to its constant.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Application state, identified by a string label.
 */
public enum AppState {
    UNDEFINED("UNDEFINED"),
    FOREGROUND("FOREGROUND"),
    BACKGROUND_HIGH("BACKGROUND_HIGH"),
    BACKGROUND_LOW("BACKGROUND_LOW"),
    BACKGROUND_SLEEP("BACKGROUND_SLEEP"),
    BACKGROUND("BACKGROUND");
    private final String label;

    AppState(String label) {
        this.label = label;
    }

    /**
     * Case-insensitive linear search: "background_low" gives BACKGROUND_LOW. A label that matches
     * nothing, including null, throws IllegalArgumentException.
     */
    public static AppState fromLabel(String label) {
        for (AppState app : values()) {
            if (app.getLabel().equalsIgnoreCase(label)) {
                return app;
            }
        }
        throw new IllegalArgumentException();
    }

    public String getLabel() {
        return this.label;
    }
}
