/*
 * Log levels, from DEBUG to QUIET, each with a label string. Logger prints at DEBUG, INFO and
 * WARNING.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * Log level used for debugging purposes.
 */
public enum LogLevel {

    DEBUG("DEBUG"),

    INFO("INFO"),

    WARNING("WARNING"),

    ERROR("ERROR"),

    QUIET("QUIET");

    private final String label;

    LogLevel(String label) {
        this.label = label; }
}
