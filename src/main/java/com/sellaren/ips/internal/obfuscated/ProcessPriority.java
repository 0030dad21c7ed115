/*
 * Five process priority levels, each storing a label string equal to its constant name.
 */
package com.sellaren.ips.internal.obfuscated;

public enum ProcessPriority {
    UNDEFINED("UNDEFINED"), FOREGROUND("FOREGROUND"), BACKGROUND_HIGH("BACKGROUND_HIGH"), BACKGROUND_LOW("BACKGROUND_LOW"), BACKGROUND_SLEEP("BACKGROUND_SLEEP");
    private final String label;

    ProcessPriority(final String s) {
        label = s;
    }
}
