/*
 * Process-wide logging state kept in static fields: the tag, the level and a set of enabled tags.
 * A single Logger instance reads them on every call. Logger.log prints "tag: message" to standard
 * output when the level is DEBUG, INFO or WARNING, or when the tag is enabled.
 */
package com.sellaren.ips.internal.obfuscated;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The {@code Log} class holds the log tag, the current log level and the set of enabled log tags.
 */
public final class Log {

    /**
     * The log tag. Default is "sellaren".
     */
    private static String tag;

    /**
     * The {@code Logger} instance, used de facto as a constant.
     */
    public static final Logger logger;

    /**
     * The current log level.
     */
    private static LogLevel level;

    /**
     * Set of enabled log tags.
     */
    private static final Set<String> enabledTags;

    public static final String getTag() {
        return tag;
    }


    /**
     * Get the current log level.
     *
     * @return the log level
     */
    public static final LogLevel getLevel() {
        return level;
    }

    /**
     * The raw, live set is returned, so callers add or remove enabled tags through it directly.
     */
    public static final Set getEnabledTags() {
        return enabledTags;
    }

    /**
     * Checks if debug logging should be performed.
     *
     * @return true if debug logging can be performed
     */
    public static final boolean isDebug() {
        // Delegates to the shared logger, which compares the current level with DEBUG.
        return logger.isDebug();
    }

    @Override
    public String toString() {
        // Reports the shared static level, not state of its own.
        return level.toString();
    }

    public static final class Logger {

        public final String getTag() {
            return Log.getTag();
        }

        public final void logMessage(String message) {
            // Uses the global tag, which is "sellaren" after static initialization.
            this.log(this.getTag(), message);
        }

        public final void log(String tag, String message) {
            Logger logger = (Logger) this;
            // Only ERROR and QUIET suppress output, and even then a tag in enabledTags still
            // prints. At the initial WARNING level, every message prints.
            if (logger.getLevel() == LogLevel.DEBUG || logger.getLevel() == LogLevel.INFO || logger.getLevel() == LogLevel.WARNING || CollectionUtils.contains((Iterable) Log.getEnabledTags(), tag)) {
                // The tag parameter is reused to build the printed line; for example, tag
                // "sellaren" and message "ready" print "sellaren: ready".
                tag = tag + ": " + message;
                System.out.println((Object) tag);
            }

        }

        public final LogLevel getLevel() {
            return Log.getLevel();
        }

        public final boolean isDebug() {
            return Log.logger.getLevel() == LogLevel.DEBUG;
        }

        private Logger() {
        }

        /**
         * This marker constructor is the only public route to a Logger; the static initializer
         * calls it with null.
         */
        public Logger(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        tag = "sellaren";
        logger = new Logger((DefaultConstructorMarker) null);
        tag = "sellaren";
        // The level starts at WARNING.
        level = LogLevel.WARNING;
        enabledTags = (Set) (new LinkedHashSet());
    }
}
