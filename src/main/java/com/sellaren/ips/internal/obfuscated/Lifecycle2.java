/*
 * Declares a start and stop pair for a component that runs between the two calls.
 */
package com.sellaren.ips.internal.obfuscated;

public interface Lifecycle2 {
    void start();

    void stop();
}
