package com.sellaren.ips.internal.obfuscated;

/**
 * Listener whose output can be limited to a scope.
 */
public interface ScopedListener extends Listener {

    /**
     * ALL or LOCATIONS only.
     */
    enum Scope {
        ALL,
        LOCATIONS;
    }
}
