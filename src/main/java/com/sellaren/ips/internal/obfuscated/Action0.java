/*
 * A callback that takes no argument and returns nothing, run through call.
 */
package com.sellaren.ips.internal.obfuscated;

/**
 * An action without arguments.
 */
public interface Action0 {
    void call();
}
