package com.sellaren.ips.internal.obfuscated;

/**
 * Marks a handle that the SDK manager hands to clients and tracks until it is detached.
 */
public interface ManagedHandle {
}
