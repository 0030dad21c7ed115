package com.sellaren.ips.internal.obfuscated;

/**
 * Marks the SDK's own implementation of the public SDK interface.
 */
public interface SellarenIPSInternal {
}
